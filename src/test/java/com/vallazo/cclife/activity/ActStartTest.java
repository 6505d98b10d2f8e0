/*
 * Tests the splash screen, which asks the backend for the service domain while its animation runs
 * and then starts ActMain. The first test points F.domain at the test backend's port and waits for
 * both the finish and the new domain, since neither waits for the other. The second test serves
 * two bad replies from a local HttpServer and checks that the domain is kept and an error toast
 * appears. collectTexts walks the main screen's view tree to print its visible text.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

public class ActStartTest extends AppTestBase {

    /** The start: splash fades in, the domain comes from DEVICE_ENVIRONMENT, then ActMain; prints what it shows. */
    @Test
    public void splashTakesDomainAndMovesOnToMain() {
        // The starting domain, which the environment reply is expected to replace with
        // backend.baseUrl().
        F.domain = "http://localhost:8099";
        ActStart start = Robolectric.buildActivity(ActStart.class).setup().get();
        // the splash moves on when its animation ends, whether or not the reply is in yet
        waitUntil(() -> start.isFinishing() && backend.baseUrl().equals(F.domain));
        // puredomain is set as well, holding only host and port, with no scheme.
        assertEquals("127.0.0.1:8099", F.puredomain);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), next.getComponent().getClassName());

        ActMain main = Robolectric.buildActivity(ActMain.class, next).setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), texts);
        // Only printed, never asserted, so the run leaves a record of what ActMain shows.
        System.out.println("Reached " + main.getClass().getSimpleName() + ":" + texts);
    }

    /** A reply that is no JSON, or has no service URL, keeps the domain; the splash still moves on. */
    @Test
    public void brokenEnvironmentReplyKeepsTheDomain() throws Exception {
        // One body is not JSON, and the other is a success whose data object is empty, so both
        // ways of missing a service URL are covered.
        for (String body : new String[] { "<html>busy</html>", "{\"isSuccess\":true,\"data\":{}}" }) {
            // Port 0 lets the system pick a free port, which is read back below to build F.domain.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                // body.length() counts chars, which matches the byte count here because both
                // bodies are ASCII.
                ex.sendResponseHeaders(200, body.length());
                ex.getResponseBody().write(body.getBytes());
                ex.close();
            });
            server.start();
            F.domain = "http://127.0.0.1:" + server.getAddress().getPort();
            String domain = F.domain;
            // Reset so that the wait below cannot match a toast left from the previous pass.
            ShadowToast.reset();
            ActStart start = Robolectric.buildActivity(ActStart.class).setup().get();
            waitUntil(() -> start.getString(R.string.error_data).equals(ShadowToast.getTextOfLatestToast()));
            waitUntil(start::isFinishing);
            // Stopped on each pass, so the next body gets its own server and port.
            server.stop(0);
            assertEquals(domain, F.domain);
        }
    }

    /**
     * Walks depth-first, so texts come out in layout order. Only a TextView's own visibility is
     * checked, so a visible TextView inside a hidden group is still listed.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
