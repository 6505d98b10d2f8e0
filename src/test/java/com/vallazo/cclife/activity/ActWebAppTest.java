/*
 * Robolectric tests that run the start screen so the device environment is fetched, then open each
 * web-app screen and check the URL loaded into its WebView. They also act as the page by calling
 * the bridge the screen registers. start() has to run before any screen is built, and
 * loginNewUser() where credentials matter, because query() rebuilds the expected URL from the
 * static F fields that those steps fill. call() idles the main looper so that the bridge's work
 * has finished before the assertions read the WebView or activity state.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.imatlas.jsb.JavascriptBridge;
import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class ActWebAppTest extends AppTestBase {

    /** The start fills F.puredomain (env) from DEVICE_ENVIRONMENT. */
    static void start() {
        // F.puredomain is static and would keep the value from an earlier test; resetting it makes
        // waitUntil wait for this run's fetch instead of returning at once.
        F.puredomain = null;
        Robolectric.buildActivity(ActStart.class).setup();
        waitUntil(() -> F.puredomain != null);
    }

    static String query() {
        // A null field is written as the text "null" by string concatenation, so the expected
        // query carries that text too, as the app's own URL would.
        return "?ApiKey=" + F.apiKey + "&DeviceId=" + F.deviceId + "&Token=" + F.authToken + "&env=127.0.0.1:8099";
    }

    /** A local page (F.webappFolder is read once per JVM by Extra, so only its end is compared). */
    static void assertPage(String page, String url) {
        assertTrue(url, url.startsWith("file://") && url.endsWith(page + query()));
    }

    static WebView webView(Activity a) {
        // The WebView is the first child of the first child of webview_container; a change in that
        // nesting breaks these casts.
        ViewGroup layout = (ViewGroup) ((ViewGroup) a.findViewById(R.id.webview_container)).getChildAt(0);
        return (WebView) layout.getChildAt(0);
    }

    static ShadowWebView web(Activity a) {
        return shadowOf(webView(a));
    }

    /** What the page does: window.JavascriptBridge.call(method, params). */
    static void call(ShadowWebView web, String method, String params) throws Exception {
        ((JavascriptBridge) web.getJavascriptInterface("JavascriptBridge")).call(method, params);
        // Work the bridge posts to the main looper, such as finishing or loading a page, runs here
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachScreenLoadsItsPageAsksBackAndExits() throws Exception {
        start();
        loginNewUser();
        // screens and pages are paired by index, so both arrays must keep the same length and
        // order.
        Class<? extends ActWebApp>[] screens = new Class[] {ActAboutUs.class, ActDrivingTest.class, ActCivilizedTraffic.class,
                ActAccidentDispose.class, ActEnroll.class, ActEnrollStatus.class};
        String[] pages = {"/YunCheLife/webapp/index.html#about",
                "file:///android_asset/Treasury/index.html#treasury",
                "file:///android_asset/Treasury/index.html#award",
                "file:///android_asset/Treasury/index.html#accident/nav",
                "/YunCheLife/webapp/index.html#enroll",
                "/YunCheLife/webapp/index.html#enrollStatus"};
        for (int i = 0; i < screens.length; i++) {
            ActWebApp a = Robolectric.buildActivity(screens[i]).setup().get();
            ShadowWebView web = web(a);
            assertPage(pages[i], web.getLastLoadedUrl());
            // Back does not close the screen; it asks the page through backCallback({}), and only
            // the page's exitUIWebView call finishes it.
            a.onBackPressed();
            assertEquals("backCallback({})", web.getLastEvaluatedJavascript());
            assertFalse(a.isFinishing());
            call(web, "exitUIWebView", "{}");
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void payUrlLoadsThenCallbackPageWithCredentials() throws Exception {
        start();
        ShadowWebView web = web(Robolectric.buildActivity(ActEnroll.class).setup().get());
        // The pay URL is loaded exactly as given, with no query added; payCallback then loads the
        // callbackUrl page from the web-app folder with the credentials.
        call(web, "setPayCallbackUrl", "{\"callbackUrl\":\"enrollStatus\",\"payUrl\":\"https://pay.test/order?id=7\"}");
        assertEquals("https://pay.test/order?id=7", web.getLastLoadedUrl());
        call(web, "payCallback", "{}");
        assertPage("/YunCheLife/webapp/index.html#enrollStatus", web.getLastLoadedUrl());
    }
}
