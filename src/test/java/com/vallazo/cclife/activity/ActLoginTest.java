/*
 * Tests the login screen and holds the static helpers other screen tests import: newPhone, type,
 * click, expect, login and refused. A wrong password keeps the screen open and logged out. The
 * right password finishes it with RESULT_OK, and the user gets a default name built from the
 * phone. The input checks run in this order: phone, then empty password, then password length.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.vallazo.cclife.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ActLoginTest extends AppTestBase {

    static String newPhone() {
        // Takes nanoTime mod 100000000, pads it to eight digits and puts "139" in front, giving 11
        // digits; for example a remainder of 1234 gives "13900001234". This makes numbers that are
        // unlikely to repeat, so each call is a new user to the backend.
        return String.format("139%08d", System.nanoTime() % 100000000L);
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the button and checks the toast it shows. */
    static void expect(Activity a, int button, int hint) {
        // The reset stops an older toast with the same text from passing the check.
        ShadowToast.reset();
        click(a, button);
        assertEquals(a.getString(hint), ShadowToast.getTextOfLatestToast());
    }

    static ActLogin login(String phone, String pwd) {
        // Each call builds a fresh login activity, so earlier input does not carry over.
        ActLogin a = Robolectric.buildActivity(ActLogin.class).setup().get();
        type(a, R.id.login_mobile, phone);
        type(a, R.id.login_password, pwd);
        click(a, R.id.login_btn_login);
        return a;
    }

    static void refused(String phone, String pwd) {
        ActLogin a = login(phone, pwd);
        // Waits for the refusal text, then checks that the screen stayed open and nobody is logged
        // in.
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(F.isLogin());
    }

    @Test
    public void wrongPasswordStaysRightOneLogsIn() {
        String phone = newPhone();
        backend.addUser(phone, "123456");
        refused(phone, "654321");
        ActLogin a = login(phone, "123456");
        waitUntil(F::isLogin);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The default name is the prefix plus the last four digits: substring(7) of "13900001234"
        // is "1234".
        assertEquals("用户" + phone.substring(7), F.mUser.getName());
    }

    @Test
    public void inputChecksInOrder() {
        // Changing the leading 1 to 2 keeps 11 digits but no longer starts with 1, so the phone
        // check fails first.
        ActLogin a = login("2" + newPhone().substring(1), "");
        int btn = R.id.login_btn_login;
        expect(a, btn, R.string.hint_invalid_phone_num);
        type(a, R.id.login_mobile, newPhone());
        expect(a, btn, R.string.hint_invalid_password);
        type(a, R.id.login_password, "12345");
        // Five characters is too short and 21 is too long; both give the same length hint.
        expect(a, btn, R.string.hint_invalid_password_length);
        type(a, R.id.login_password, "123456789012345678901");
        expect(a, btn, R.string.hint_invalid_password_length);
    }
}
