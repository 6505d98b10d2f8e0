package com.vallazo.cclife;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendStub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Runs each test against the backend stand-in on this machine, at the port R.string.domain names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendStub backend;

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
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
