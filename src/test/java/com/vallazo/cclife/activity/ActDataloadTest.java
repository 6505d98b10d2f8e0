/*
 * Checks how ActDataload.loadData reports its outcomes, through a subclass whose disposeResult
 * only counts calls and keeps the result. An invalid token ends in a hint dialog and never reaches
 * disposeResult. A failed request or a missing network reaches it once with null, after a toast.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.vallazo.cclife.*;
import com.vallazo.cclife.view.HintDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActDataloadTest extends AppTestBase {

    /** Records what reaches the screen's handler. */
    public static class Probe extends ActDataload {
        int calls;
        /**
         * "none" means disposeResult has not run, so assertNull can tell a null hand-off apart
         * from no call at all.
         */
        String result = "none";

        @Override
        protected void disposeResult(F.API api, String result) {
            calls++;
            this.result = result;
        }
    }

    /**
     * Built during field initialisation, so each test instance gets its own activity that is
     * already set up.
     */
    private final Probe probe = Robolectric.buildActivity(Probe.class).setup().get();

    private void load(F.API api) {
        probe.loadData(api, new String[0], new String[] { "" }, true);
    }

    @Test
    public void invalidTokenShowsHintAndStops() {
        load(F.API.GET_PROFILE);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.hint_message);
        assertEquals("登录已失效，请重新登录", msg.getText().toString());
        assertEquals(0, probe.calls);
    }

    @Test
    public void failedRequestOrNoNetworkHandsOnNull() {
        load(F.API.GET_CLUBS); // the backend answers 404
        waitUntil(() -> probe.calls == 1);
        assertEquals(probe.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertNull(probe.result);

        // Resets the marker, so the next assertNull shows a new null and not the one left by the
        // first load.
        probe.result = "none";
        shadowOf(probe.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network there is no waitUntil: the toast and the null hand-off have
        // already happened when loadData returns, so calls is already 2.
        load(F.API.GET_CLUBS);
        assertEquals(probe.getString(R.string.network_ungelivable), ShadowToast.getTextOfLatestToast());
        assertEquals(2, probe.calls);
        assertNull(probe.result);
    }
}
