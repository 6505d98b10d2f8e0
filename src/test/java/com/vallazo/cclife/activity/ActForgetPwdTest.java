/*
 * Runs the password reset screen end to end and checks its input rules, using ActLoginTest's
 * static helpers. A user is added to the backend, and the screen is built from the intent the
 * login screen started. The SMS code the backend recorded is typed back in. Afterwards the old
 * password must be refused and the new one must log in.
 */
package com.vallazo.cclife.activity;

import static com.vallazo.cclife.activity.ActLoginTest.*;
import static org.robolectric.Shadows.shadowOf;

import com.vallazo.cclife.*;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActForgetPwdTest extends AppTestBase {

    @Test
    public void newPasswordReplacesTheOld() {
        String phone = newPhone();
        backend.addUser(phone, "123456");
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        click(login, R.id.login_forget_password);
        // Built from the intent the login screen started, so whatever that intent carries reaches
        // the reset screen.
        ActForgetPwd a = Robolectric.buildActivity(ActForgetPwd.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(a, R.id.forget_pwd_mobile, phone);
        click(a, R.id.forget_pwd_verificate);
        // The code exists only once the backend has received the request, so the test waits for it
        // before typing.
        waitUntil(() -> backend.smsCode(phone) != null);
        type(a, R.id.forget_pwd_verification_code, backend.smsCode(phone));
        type(a, R.id.forget_pwd_new_password, "654321");
        type(a, R.id.forget_pwd_confirm_password, "654321");
        click(a, R.id.forget_pwd_submit);
        // Finishing shows the reset was accepted; logging in before that could still meet the old
        // password.
        waitUntil(a::isFinishing);
        refused(phone, "123456");
        login(phone, "654321");
        waitUntil(F::isLogin);
    }

    @Test
    public void inputChecksInOrder() {
        ActForgetPwd a = Robolectric.buildActivity(ActForgetPwd.class).setup().get();
        // With the phone field empty, tapping get-code gives the invalid-phone toast.
        expect(a, R.id.forget_pwd_verificate, R.string.hint_invalid_phone_num);
        int submit = R.id.forget_pwd_submit;
        // Each step fixes only the field the last toast named, so the checks show their order: a
        // 5-digit code fails and 6 digits pass, then an empty new password fails, 21 characters
        // are too long, and 6 pass but the confirm field is still empty, so the passwords do not
        // match.
        type(a, R.id.forget_pwd_verification_code, "12345");
        expect(a, submit, R.string.hint_invalid_verification_code);
        type(a, R.id.forget_pwd_verification_code, "123456");
        expect(a, submit, R.string.hint_invalid_new_password);
        type(a, R.id.forget_pwd_new_password, "123456789012345678901");
        expect(a, submit, R.string.hint_invalid_password_length);
        type(a, R.id.forget_pwd_new_password, "123456");
        expect(a, submit, R.string.hint_invalid_inconsistent_password);
    }
}
