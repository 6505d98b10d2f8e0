/*
 * Tests the coach profile form on a freshly logged-in user, reusing fill and submit from the
 * trainee tests. A complete form must make the user a coach and open the coach bookings screen.
 * With gaps, each tap of confirm must name the first missing or wrong field, in field order.
 */
package com.vallazo.cclife.activity;

import static com.vallazo.cclife.activity.ActTraineeInfoTest.fill;
import static com.vallazo.cclife.activity.ActTraineeInfoTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActCoachInfoTest extends AppTestBase {

    /**
     * Order matters: the i-th id lines up with the i-th value passed to fill and with the i-th
     * expected hint.
     */
    private static final int[] FIELDS = {R.id.coach_info_coach_num, R.id.coach_info_id_num, R.id.coach_info_mobile};

    static Activity becomeCoach() {
        return submit(fill(ActCoachInfo.class, R.id.coach_info_driving_school, FIELDS,
                "C001", "110101199001011234", "13800000000"), R.id.coach_info_btn_confirm);
    }

    /** POST_COACH_PROFILE must reach the backend: only its success makes a coach. */
    @Test
    public void goodFormMakesCoachAndOpensBookings() {
        loginNewUser();
        Activity a = becomeCoach();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(F.mUser.isCoach());
        assertEquals(ActOrder4Coach.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksRefuseMissingInputInOrder() {
        loginNewUser();
        Activity a = fill(ActCoachInfo.class, R.id.coach_info_driving_school, FIELDS, "", "", "1380000");
        String[] hints = {"请输入教练编号", "请输入身份证号码", "请输入正确的手机号码"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.coach_info_btn_confirm).performClick();
            assertEquals(hints[i], ShadowToast.getTextOfLatestToast());
            ((TextView) a.findViewById(FIELDS[i])).setText("C001");
        }
        // Neither finishing the screen nor coach status may result from the refused attempts.
        assertFalse(a.isFinishing() || F.mUser.isCoach());
    }
}
