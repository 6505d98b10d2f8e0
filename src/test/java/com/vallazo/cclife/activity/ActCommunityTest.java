/*
 * Drives the community web screen in Robolectric through its JavaScript bridge: the page asks for
 * an image upload, the test answers the upload menu and the gallery intent, and then reads the
 * script the activity evaluated back into the WebView. toPage is the one reader of that script,
 * and it clears the script after each read, so every helper call takes exactly one reply, in
 * order. pick answers the menu and the gallery, and sent parses the upload reply and downloads the
 * stored pictures to measure them. The last test checks receiver registration across a pause and a
 * resume, and the back and exit broadcasts.
 */
package com.vallazo.cclife.activity;

import static com.vallazo.cclife.activity.ActWebAppTest.call;
import static com.vallazo.cclife.activity.ActWebAppTest.web;
import static com.vallazo.cclife.activity.ActWebAppTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Action;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

public class ActCommunityTest extends AppTestBase {

    /**
     * Each test sets this before any helper runs; toPage and pick read the activity from it, so
     * calling them first throws a NullPointerException.
     */
    private ActivityController<ActCommunity> controller;

    /** What the app last handed to the page; cleared for the next step. */
    private String toPage() {
        WebView w = webView(controller.get());
        // The reply can come some time after the click that caused it, for example after an upload
        // has finished, so this waits for any evaluated script.
        waitUntil(() -> shadowOf(w).getLastEvaluatedJavascript() != null);
        String js = shadowOf(w).getLastEvaluatedJavascript();
        // Evaluating null makes the shadow's last evaluated script null again, so the next
        // waitUntil waits for a fresh reply instead of returning this one a second time.
        w.evaluateJavascript(null, null);
        return js;
    }

    /** The page's uploadImage, then the gallery in the menu (or its cancel) and a w x h picture picked there (none when 0). */
    private String pick(int w, int h, int button) throws Exception {
        ActCommunity a = controller.get();
        // The page-side uploadImage entry is called with an empty JSON argument; the menu it opens
        // must then be the latest dialog.
        call(web(a), "uploadImage", "{}");
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(button).performClick();
        // Only the gallery button starts an activity; the cancel button goes straight to the
        // reply.
        if (button == R.id.upload_from_gallary) {
            Intent gallery = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            Intent data = null;
            // A width of 0 means nothing is picked: data stays null and the result is
            // RESULT_CANCELED, as when the user backs out of the gallery.
            if (w > 0) {
                File f = new File(F.appDataFolderPath, "picked.jpg");
                // Writes a black JPEG of the requested size into the app data folder, so the
                // activity reads real pixel dimensions from a file Uri.
                ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
                data = new Intent().setData(Uri.fromFile(f));
            }
            shadowOf(a).receiveResult(gallery, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        }
        return toPage();
    }

    /** Size of the picture the backend received for a picked w x h one. */
    private String sent(int w, int h) throws Exception {
        String js = pick(w, h, R.id.upload_from_gallary);
        // The reply has the form uploadImageCallback({...}); the regex keeps only the text between
        // the outer parentheses, so JSONObject gets the argument object.
        JSONObject p = new JSONObject(js.replaceAll("^uploadImageCallback\\((.*)\\)$", "$1"));
        assertTrue(p.getLong("fileUploadId") > 0);
        // Whatever the picked size, the url_320_240 picture must decode to a width of 320.
        assertEquals(320, ImageIO.read(new URL(p.getString("url_320_240"))).getWidth());
        BufferedImage img = ImageIO.read(new URL(p.getString("url")));
        // Returned as "WxH", for example "1500x1000", so each case is compared as one string.
        return img.getWidth() + "x" + img.getHeight();
    }

    @Test
    public void bigPictureIsScaledUploadedAndHandedToPage() throws Exception {
        controller = Robolectric.buildActivity(ActCommunity.class).setup();
        // The longer side is 3000, and the scale is 1500 / 3000 = 0.5, which gives 1500x1000 and
        // keeps the 3:2 ratio.
        assertEquals("1500x1000", sent(3000, 2000));
    }

    @Test
    public void onlyTheLongerSideOver1500IsScaled() throws Exception {
        controller = Robolectric.buildActivity(ActCommunity.class).setup();
        // For 1000x3000 the height is the longer side: 0.5 gives 500x1500. A 2000 square becomes
        // 1500x1500. At 1200x900 both sides are under 1500, so it is unchanged.
        assertEquals("500x1500", sent(1000, 3000));
        assertEquals("1500x1500", sent(2000, 2000));
        assertEquals("1200x900", sent(1200, 900));
    }

    @Test
    public void menuCancelCancelledPickAndFailedUploadTellThePage() throws Exception {
        controller = Robolectric.buildActivity(ActCommunity.class).setup();
        // The menu's cancel button and a cancelled gallery pick both give the same cancel reply.
        assertEquals("uploadImageCancelCallback({})", pick(0, 0, R.id.upload_cancel));
        assertEquals("uploadImageCancelCallback({})", pick(0, 0, R.id.upload_from_gallary));
        String domain = F.domain;
        // Nothing listens on port 1 of the loopback address, so the upload fails and even a real
        // 100x100 pick ends in the cancel reply. F.domain is static, and the finally restores it
        // for later tests.
        F.domain = "http://127.0.0.1:1";
        try {
            assertEquals("uploadImageCancelCallback({})", pick(100, 100, R.id.upload_from_gallary));
        } finally {
            F.domain = domain;
        }
    }

    @Test
    public void backBroadcastAfterPauseResumeGivesOneBackCallbackAndExitIsBroadcast() throws Exception {
        // Pausing and resuming makes the activity unregister and register again; exactly one
        // BACK_CALLBACK receiver must be left afterwards.
        controller = Robolectric.buildActivity(ActCommunity.class).setup().pause().resume();
        long receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(Action.BACK_CALLBACK)).count();
        assertEquals(1, receivers);
        controller.get().sendBroadcast(new Intent(Action.BACK_CALLBACK));
        // Idling the main looper delivers the broadcast before the page reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("backCallback({})", toPage());
        call(web(controller.get()), "exitUIWebView", "{}");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, because the list also holds earlier ones.
        assertEquals(Action.EXIT_UIWEBVIEW, sent.get(sent.size() - 1).getAction());
    }
}
