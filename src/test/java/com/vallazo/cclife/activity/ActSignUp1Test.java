/*
 * Covers the first sign-up step, both alone and as part of the whole flow from login through both
 * sign-up screens. The main test keeps a controller on ActLogin so it can stop that screen, later
 * hand it the Intent that ActSignUp2 sends back, and see it finish with RESULT_OK. It also steps
 * the main looper's clock to check how long the code button stays locked. The second test walks
 * the input checks in the order the screen applies them, pairing each button with the hint it
 * should refuse with.
 */
package com.vallazo.cclife.activity;

import static com.vallazo.cclife.activity.ActLoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.vallazo.cclife.*;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ActSignUp1Test extends AppTestBase {

    @Test
    public void signUpLogsTheNewUserInAndClosesLogin() {
        ActivityController<ActLogin> ctl = Robolectric.buildActivity(ActLogin.class).setup();
        ActLogin login = ctl.get();
        click(login, R.id.ab_right_menu);
        // Login is paused and stopped the way it would be under the sign-up screen, so the later
        // newIntent, restart and resume follow a real return.
        ctl.pause().stop();
        ActSignUp1 s1 = Robolectric.buildActivity(ActSignUp1.class, shadowOf(login).getNextStartedActivity()).setup().get();
        String phone = newPhone();
        type(s1, R.id.sign_up_mobile, phone);
        Button code = s1.findViewById(R.id.sign_up_verificate);
        code.performClick();
        // The button turns off once the code is asked for. It stays off after 59 seconds of clock,
        // and one more second turns it back on, so the lock lasts 60 seconds.
        waitUntil(() -> !code.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(code.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(code.isEnabled());

        click(s1, R.id.sign_up_gender_container);
        ShadowDialog.getLatestDialog().findViewById(R.id.gender_select_female).performClick();
        type(s1, R.id.sign_up_name, "张三");
        // Types the code the test backend issued for this phone number.
        type(s1, R.id.sign_up_verification_code, backend.smsCode(phone));
        click(s1, R.id.sign_up_btn_sign_up);
        ActSignUp2 s2 = Robolectric.buildActivity(ActSignUp2.class, shadowOf(s1).getNextStartedActivity()).setup().get();
        type(s2, R.id.sign_up_password, "abc123");
        type(s2, R.id.sign_up_confirm_password, "abc123");
        click(s2, R.id.sign_up_btn_finish);
        waitUntil(F::isLogin);
        assertEquals("张三", F.mUser.getName());
        // Choosing female stores gender 2.
        assertEquals(2, F.mUser.getGender());
        assertTrue(s2.isFinishing());
        Intent back = shadowOf(s2).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), back.getComponent().getClassName());
        // Hands the Intent back to the stopped login screen and brings it to the front. Login must
        // then finish itself with RESULT_OK.
        ctl.newIntent(back).restart().resume();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void inputChecksInOrder() {
        ActSignUp1 a = Robolectric.buildActivity(ActSignUp1.class).setup().get();
        // Ten digits, which the code button refuses as a phone number.
        type(a, R.id.sign_up_mobile, "1380013800");
        expect(a, R.id.sign_up_verificate, R.string.hint_invalid_phone_num);
        int next = R.id.sign_up_btn_sign_up;
        // With no name, the next button refuses on the name before it looks at the code.
        expect(a, next, R.string.hint_invalid_user_name);
        type(a, R.id.sign_up_name, "张三");
        expect(a, next, R.string.hint_invalid_verification_code);
        // A five-digit code is refused with the same hint as no code at all.
        type(a, R.id.sign_up_verification_code, "12345");
        expect(a, next, R.string.hint_invalid_verification_code);
    }
}
