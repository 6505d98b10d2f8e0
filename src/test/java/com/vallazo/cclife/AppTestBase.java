/*
 * Base class for Robolectric app tests that share one backend server and log in fresh users. The
 * server starts on first use and stays in a static field for all later tests. waitUntil pumps the
 * main looper between short sleeps, so responses from background network threads get delivered,
 * and it fails after 10 seconds.
 */
package com.vallazo.cclife;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import backend.BackendStub;

import com.vallazo.cclife.activity.ActLogin;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against the backend stand-in on this machine, at the port R.string.domain names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendStub backend;
    private static int users;

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = BackendStub.start(8099);
        }
    }

    /** Runs the main looper until the condition holds, while Volley's threads talk to the backend. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A new user at the backend, logged in through ActLogin; returns the phone number. */
    protected static String loginNewUser() {
        // A 137 prefix plus eight digits makes an 11-digit number starting with 1. The nanoTime
        // remainder plus a counter keeps numbers within one run apart; for example, a remainder of
        // 12345678 gives 13712345678.
        String phone = String.format("137%08d", System.nanoTime() % 100000000L + users++);
        backend.addUser(phone, "123456");
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();
        // Login completes asynchronously, so this waits for F.isLogin before the caller acts as
        // that user.
        waitUntil(F::isLogin);
        return phone;
    }
}
