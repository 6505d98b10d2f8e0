/*
 * Exercises the version check against the backend: offers of newer pages or a newer app, the
 * download dialog and its progress bar, unzipping pages into F.webappFolder, the install intent,
 * and the start-up handling of the local version file. Tests set the offer with backend.setOffer
 * and reach private fields by reflection. After each test, resetOffer puts back the offer, the
 * page download link and F.newVersionAvailable, so one test's state does not carry into the next.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendStub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.view.HintDialog;
import com.vallazo.cclife.view.HintNewVersionDialog;
import com.vallazo.cclife.view.NumberProgressBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Random;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ActCheckVersionTest extends AppTestBase {

    @After
    public void resetOffer() throws Exception {
        // Sets version 1 for both the app and the pages, the same value the start-up tests read
        // back as the local version.
        backend.setOffer(1, 1);
        appVersion().addProperty("htmlDownLoadUrl", backend.baseUrl() + "/files/html.zip");
        F.newVersionAvailable = false;
    }

    /** Starts home with an offer, taps download in the new-version dialog; returns the home screen. */
    private static ActIndex download(int versionCode, int htmlVersion) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.setOffer(versionCode, htmlVersion);
        ActIndex index = Robolectric.buildActivity(ActIndex.class).setup().get();
        // The dialog appears only after the backend answers, so the test waits for it instead of
        // checking at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HintNewVersionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn_download).performClick();
        // Tapping download brings up a dialog holding the progress bar, which shows the download
        // has begun.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.numberbar) instanceof NumberProgressBar);
        return index;
    }

    @Test
    public void newerPagesReplaceTheOldOnes() throws Exception {
        download(1, 2);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("页面更新成功", ((TextView) hint.findViewById(R.id.hint_message)).getText().toString());
        // version.txt in the pages folder now holds the offered page version, 2.
        assertEquals("2", read(new File(F.webappFolder, "version.txt")));
    }

    /** A page download that does not unzip is dropped: the bundled pages come back and the offer stays. */
    @Test
    public void brokenPageDownloadRestoresTheBundledPages() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            // 20000 random bytes barely compress, so the zip stays large and cutting it in half
            // lands inside the entry's data; seed 1 gives the same bytes on every run.
            byte[] page = new byte[20000];
            new Random(1).nextBytes(page);
            zip.write(page);
        }
        // Keeping only the first half leaves an archive whose entry ends early, so reading it
        // fails partway.
        byte[] cut = java.util.Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2);
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the download link.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The declared length matches the cut body, so the HTTP transfer itself completes and
            // only the unzip fails.
            ex.sendResponseHeaders(200, cut.length);
            ex.getResponseBody().write(cut);
            ex.close();
        });
        server.start();
        appVersion().addProperty("htmlDownLoadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/html.zip");
        ActIndex index = download(1, 2);
        waitUntil(() -> index.getString(R.string.request_failed).equals(ShadowToast.getTextOfLatestToast()));
        server.stop(0);
        assertEquals("1", read(new File(F.webappFolder, "version.txt")));
        assertTrue(F.newVersionAvailable);
    }

    /** A download cancelled on its dialog does not stop the next one. */
    @Test
    public void downloadAfterACancelledOneIsInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.setOffer(2, 1);
        // The local pages are marked as version 1, so only the app version 2 is on offer.
        Files.write(new File(F.webappFolder, "version.txt").toPath(), "1".getBytes());
        ActMore more = Robolectric.buildActivity(ActMore.class).setup().get();
        // Two rounds: the first download is cancelled with the negative button, and the second
        // runs through to the end.
        for (int i = 0; i < 2; i++) {
            more.findViewById(R.id.more_update_version).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HintNewVersionDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn_download).performClick();
            if (i == 0) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                // The pause and the looper idle let the cancelled download's thread and its posted
                // work settle before the second round. Clearing started activities keeps a launch
                // from the first round from satisfying the final wait.
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
                shadowOf(more).clearNextStartedActivities();
            }
        }
        // An ACTION_VIEW launch shows that the second download reached the install step.
        waitUntil(() -> shadowOf(more).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(more).getNextStartedActivity().getAction());
    }

    @Test
    public void newerAppIsDownloadedAndInstalled() throws Exception {
        ActIndex index = download(2, 1);
        waitUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent install = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package-archive type marks an APK, and the content check shows the intent points at
        // the file that was just downloaded.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in apk", read(new File(install.getData().getPath())));
    }

    @Test
    public void firstStartWritesTheLocalVersion() throws Exception {
        File local = localVersionFile();
        // Deleting the local version file makes this start count as the first one.
        local.delete();
        // An old folder is created under external storage so the test can see start-up remove it.
        File old = new File(Environment.getExternalStorageDirectory(), "com.vallazo.cclife");
        old.mkdirs();
        Robolectric.buildActivity(ActIndex.class).setup();
        assertEquals("1", read(local));
        assertFalse(old.exists());
    }

    @Test
    public void higherVersionCodeUnzipsTheBundledPagesAgain() throws Exception {
        // Local version 0 is below the app's version code, which makes start-up unzip the bundled
        // pages again.
        Files.write(localVersionFile().toPath(), "0".getBytes());
        // A downloaded html.zip claiming page version 2 sits in the download folder; the
        // assertions show that start-up ignores it and uses the bundled pages.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(F.downloadFolder + "/html.zip"))) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write('2');
        }
        // A file that is not in the bundle shows the pages folder is cleared before unzipping.
        File stale = new File(F.webappFolder, "old.html");
        stale.createNewFile();
        Robolectric.buildActivity(ActIndex.class).setup();
        assertEquals("1", read(new File(F.webappFolder, "version.txt")));
        assertFalse(stale.exists());
        assertEquals("1", read(localVersionFile()));
    }

    // set once from F.downloadFolder when the class loads, so it may lie in an earlier test's folder
    private static File localVersionFile() throws Exception {
        // Reflection reads the private static field to find where the activity keeps its local
        // version file.
        Field f = ActCheckVersion.class.getDeclaredField("localVersionFile");
        f.setAccessible(true);
        File file = (File) f.get(null);
        // Making the parent folder lets tests write the file even when that folder no longer
        // exists.
        file.getParentFile().mkdirs();
        return file;
    }

    private static JsonObject appVersion() throws Exception {
        // Reflection reaches the backend's private data, and the appVersion object is changed in
        // place; resetOffer puts back the page link that tests change.
        Field f = BackendStub.class.getDeclaredField("data");
        f.setAccessible(true);
        return ((JsonObject) f.get(backend)).getAsJsonObject("appVersion");
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }
}
