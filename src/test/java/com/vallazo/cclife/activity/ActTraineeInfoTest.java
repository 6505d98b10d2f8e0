/*
 * Tests the trainee form and provides static helpers that other tests use to fill in and submit
 * such forms. fill builds the activity, waits until the school field has text, then types each
 * value into the matching id; submit clicks confirm and waits for the form to close. becomeTrainee
 * chains the two for whoever is logged in, so a user must be logged in first. The second test
 * changes region and school through their dialogs and checks the refusal toasts in the order the
 * form gives them.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.view.DrivingSchoolSelectDialog;
import com.vallazo.cclife.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActTraineeInfoTest extends AppTestBase {

    /** The view's text, "" while it is not there. */
    static String text(Activity a, int id) {
        // fill polls this while the form loads, so a view that is not there reads as empty rather
        // than throwing.
        TextView t = a.findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    /** Opens the form, waits for the default region and school (北京东方驾校) and types the fields. */
    static Activity fill(Class<? extends Activity> cls, int school, int[] ids, String... values) {
        // ids and values are paired by index, so values must have at least ids.length entries.
        Activity a = Robolectric.buildActivity(cls).setup().get();
        // The school only gets text once the defaults have loaded, so typing begins after that.
        waitUntil(() -> text(a, school).length() > 0);
        for (int i = 0; i < ids.length; i++) {
            ((TextView) a.findViewById(ids[i])).setText(values[i]);
        }
        return a;
    }

    static Activity submit(Activity a, int confirm) {
        a.findViewById(confirm).performClick();
        // Returns only once the form has closed, so callers can check the role right after, as
        // goodFormMakesTraineeAndOpensBookings does.
        waitUntil(a::isFinishing);
        return a;
    }

    private static Activity form() {
        return fill(ActTraineeInfo.class, R.id.trainee_info_driving_school,
                new int[] {R.id.trainee_info_trainee_num, R.id.trainee_info_password}, "S001", "123456");
    }

    static void becomeTrainee() {
        // Needs a logged-in user, which ActOrderIndexTest gives it through loginNewUser first.
        submit(form(), R.id.trainee_info_btn_confirm);
    }

    @Test
    public void goodFormMakesTraineeAndOpensBookings() {
        loginNewUser();
        Activity a = form();
        assertEquals("北京市", text(a, R.id.trainee_info_region));
        assertEquals("北京东方驾校", text(a, R.id.trainee_info_driving_school));
        submit(a, R.id.trainee_info_btn_confirm);
        assertTrue(F.mUser.isTrainee());
        // A new trainee is taken straight to the trainee booking screen.
        assertEquals(ActOrder4Trainee.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static void confirm(Activity a, String hint) {
        a.findViewById(R.id.trainee_info_btn_confirm).performClick();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
    }

    /** A new city clears the school, the school dialog lists that city's schools; the checks in their order. */
    @Test
    public void dialogsChangeRegionAndSchoolAndChecksRefuseInOrder() {
        loginNewUser();
        // new int[0] types nothing, so only the defaults are in place when the dialogs are used.
        Activity a = fill(ActTraineeInfo.class, R.id.trainee_info_driving_school, new int[0]);
        a.findViewById(R.id.trainee_info_region_container).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.region_select_provice)).setCurrentItem(1);
        ((WheelView) d.findViewById(R.id.region_select_city)).setCurrentItem(1);
        d.findViewById(R.id.region_select_btn_confirm).performClick();
        assertEquals("广东省 深圳市", text(a, R.id.trainee_info_region));
        // A new city clears the school chosen for the old one, so confirm now asks for a school
        // first.
        assertEquals("", text(a, R.id.trainee_info_driving_school));
        confirm(a, "请选择驾校");

        a.findViewById(R.id.trainee_info_driving_school_container).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DrivingSchoolSelectDialog);
        // Confirming without moving the wheel takes the school the dialog starts on, here 深圳南山驾校
        // for the new city.
        ShadowDialog.getLatestDialog().findViewById(R.id.driving_school_select_btn_confirm).performClick();
        assertEquals("深圳南山驾校", text(a, R.id.trainee_info_driving_school));
        // The checks go school, then trainee number, then password, and each is reached only once
        // the one before it is filled.
        confirm(a, "请输入学员编号");
        ((TextView) a.findViewById(R.id.trainee_info_trainee_num)).setText("S001");
        confirm(a, "请输入密码");
    }
}
