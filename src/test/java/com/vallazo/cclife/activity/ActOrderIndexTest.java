/*
 * Checks that ActOrderIndex sends each user by role: a user with no role gets a chooser whose two
 * buttons lead to the trainee and coach forms, while a trainee or coach is started straight on
 * their own booking screen. The open helper builds a new activity for each check. Between calls
 * the test changes the logged-in user's role with helpers from the info-form tests.
 */
package com.vallazo.cclife.activity;

import static com.vallazo.cclife.activity.ActCoachInfoTest.becomeCoach;
import static com.vallazo.cclife.activity.ActTraineeInfoTest.becomeTrainee;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActOrderIndexTest extends AppTestBase {

    /**
     * A button of 0 clicks nothing and returns whatever the activity started on its own during
     * setup. Otherwise the activity must still be open before the click, because a finishing one
     * has already moved on to a role screen.
     */
    private static String open(int button) {
        Activity a = Robolectric.buildActivity(ActOrderIndex.class).setup().get();
        if (button != 0) {
            assertFalse(a.isFinishing());
            a.findViewById(button).performClick();
        }
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sendsEachUserToTheScreenOfTheirRole() {
        loginNewUser();
        assertEquals(ActTraineeInfo.class.getName(), open(R.id.order_index_btn_trainee));
        assertEquals(ActCoachInfo.class.getName(), open(R.id.order_index_btn_coach));
        becomeTrainee();
        // Once becomeTrainee has set the role, setup alone must start the trainee's screen.
        assertEquals(ActOrder4Trainee.class.getName(), open(0));
        // Logs in a fresh user, so the coach role is not set on top of the trainee one.
        loginNewUser();
        becomeCoach();
        assertEquals(ActOrder4Coach.class.getName(), open(0));
    }
}
