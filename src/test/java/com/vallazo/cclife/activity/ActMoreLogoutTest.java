/*
 * Logs in and taps logout on the more screen. Login state, F.authToken and the AuthToken header
 * must all be cleared, and the button text must change from logout to login.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.*;

import android.widget.Button;

import com.vallazo.cclife.*;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActMoreLogoutTest extends AppTestBase {

    @Test
    public void logoutClearsTheUserAndTokenAndTheButtonSaysLogin() {
        loginNewUser();
        ActMore more = Robolectric.buildActivity(ActMore.class).setup().get();
        Button btn = more.findViewById(R.id.more_btn_logout);
        assertEquals(more.getString(R.string.btn_logout_text), btn.getText().toString());
        btn.performClick();
        // Logout may finish after the click returns, so the test waits for it.
        waitUntil(() -> !F.isLogin());
        assertEquals(more.getString(R.string.btn_login_text), btn.getText().toString());
        assertNull(F.authToken);
        assertFalse(F.headers.containsKey("AuthToken"));
    }
}
