/*
 * Checks the mine screen for a logged-in user. It covers the name label, the avatar loaded from
 * the URL given to F.updateAvatar, the screens the three entries open, and a name changed through
 * F.updateName showing after a pause and a resume.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ActMineTest extends AppTestBase {

    /** Name and avatar of the user; each entry opens its screen; a name changed elsewhere shows on return. */
    @Test
    public void showsUserAndOpensEntries() {
        loginNewUser();
        // The avatar is set before the screen is built, so setup already loads it.
        F.updateAvatar(backend.baseUrl() + "/files/ad1.png");
        ActivityController<ActMine> c = Robolectric.buildActivity(ActMine.class).setup();
        ActMine mine = c.get();
        TextView name = mine.findViewById(R.id.mine_user_name);
        assertEquals(F.mUser.getName(), name.getText().toString());
        ImageView avatar = mine.findViewById(R.id.mine_avatar);
        // Waits for a drawable twice as wide as it is high, which is the shape this test expects
        // of the served ad1.png; a default drawable of another shape does not pass.
        waitUntil(() -> avatar.getDrawable().getIntrinsicWidth() == 2 * avatar.getDrawable().getIntrinsicHeight());

        int[] ids = {R.id.mine_my_registration, R.id.mine_registration_status, R.id.mine_setting};
        Class<?>[] screens = {ActOrderIndex.class, ActEnrollStatus.class, ActSetting.class};
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        }

        F.updateName("李四");
        // The label is read again on resume, so a pause and a resume make the new name show.
        c.pause().resume();
        assertEquals("李四", name.getText().toString());
    }
}
