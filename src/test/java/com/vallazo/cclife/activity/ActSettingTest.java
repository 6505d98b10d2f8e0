/*
 * Exercises the profile settings screen against the test backend. Each field is edited through its
 * own activity result, dialog or picker, and the test waits for the screen text to change because
 * the update's round trip ends later. The setting field holds the activity built in open after a
 * fresh login. The helpers read a TextView, click a container and return the latest dialog, and
 * join the four shown fields. The avatar tests follow the gallery intent, then the crop intent,
 * then the upload, with each result fed back through Robolectric's shadow.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.view.RegionSelectDialog;
import com.vallazo.cclife.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActSettingTest extends AppTestBase {
    /**
     * Replaced by tests that need a screen built from the current state, such as after F.init or
     * after the birthday is cleared.
     */
    private ActSetting setting;

    @Before
    public void open() {
        loginNewUser();
        setting = Robolectric.buildActivity(ActSetting.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    /**
     * Returns ShadowDialog's most recent dialog, so it is the one this click opened only when the
     * click shows its dialog at once. The region container is handled apart with a wait because
     * its dialog appears later.
     */
    private Dialog tap(int id) {
        setting.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fields are joined with single spaces, so an empty field shows as two spaces in a row, as the
     * no-birthday test expects.
     */
    private String shown() {
        return text(R.id.setting_name) + " " + text(R.id.setting_birth) + " " + text(R.id.setting_gender) + " "
                + text(R.id.setting_region);
    }

    /**
     * m is the picker's zero-based month, so pickBirthday(2000, 4, 20) is shown as 2000-05-20.
     */
    private void pickBirthday(int y, int m, int d) {
        DatePickerDialog picker = (DatePickerDialog) tap(R.id.setting_birth_container);
        picker.updateDate(y, m, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Name, birthday, gender and region each reach UPDATE_PROFILE, show, and stay after F starts again. */
    @Test
    public void editsAreSavedAndKept() {
        // The expected state of a fresh user: birthday 1990-01-01, gender 保密 and region 北京市 北京市.
        assertEquals(F.mUser.getName() + " 1990-01-01 保密 北京市 北京市", shown());

        setting.findViewById(R.id.setting_name_container).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActNameInput.class.getName(), next.getComponent().getClassName());
        // The test hands back the name screen's answer itself, with the input_name extra the
        // setting screen reads.
        shadowOf(setting).receiveResult(next, ActSetting.RESULT_OK, new Intent().putExtra("input_name", "张新"));
        waitUntil(() -> text(R.id.setting_name).equals("张新"));

        pickBirthday(2000, 4, 20);
        waitUntil(() -> text(R.id.setting_birth).equals("2000-05-20"));

        tap(R.id.setting_gender_container).findViewById(R.id.gender_select_female).performClick();
        waitUntil(() -> text(R.id.setting_gender).equals("女"));

        setting.findViewById(R.id.setting_region_container).performClick();
        // The region dialog is waited for rather than taken at once, because it only appears some
        // time after the click.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RegionSelectDialog);
        Dialog region = ShadowDialog.getLatestDialog();
        ((WheelView) region.findViewById(R.id.region_select_provice)).setCurrentItem(1);
        ((WheelView) region.findViewById(R.id.region_select_city)).setCurrentItem(1);
        // With the province and city wheels both at item 1, the confirmed region reads 广东省 深圳市.
        region.findViewById(R.id.region_select_btn_confirm).performClick();
        waitUntil(() -> text(R.id.setting_region).equals("广东省 深圳市"));

        // F.init and a newly built activity drop whatever the old screen held, so the values below
        // must come from what was saved.
        F.init(RuntimeEnvironment.getApplication());
        setting = Robolectric.buildActivity(ActSetting.class).setup().get();
        assertEquals("张新 2000-05-20 女 广东省 深圳市", shown());
        // The chosen city is also held as a number in F.mUser, 202 for the city picked above.
        assertEquals(202, F.mUser.getCityId());
    }

    /** A profile without a birthday opens and shows none. */
    @Test
    public void profileWithoutBirthdayOpens() {
        // Clears the birthday before a new screen is built, so setup meets a null birthday.
        F.updateBirthday(null);
        setting = Robolectric.buildActivity(ActSetting.class).setup().get();
        assertEquals(F.mUser.getName() + "  保密 北京市 北京市", shown());
    }

    /** A result without a Uri in it, as a camera gives, crops the file the camera writes to. */
    @Test
    public void resultWithoutUriCropsTheCameraFile() {
        // Takes the gallery entry of the upload menu. The result then comes back as an empty
        // Intent, with no data Uri.
        tap(R.id.setting_avatar_container).findViewById(R.id.upload_from_gallary).performClick();
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), ActSetting.RESULT_OK, new Intent());
        Intent crop = shadowOf(setting).getNextStartedActivity();
        // With no Uri in the result, the crop request reads from the same Uri it is told to write
        // to.
        assertEquals(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
    }

    /** A birthday the backend refuses leaves the old one on screen and in F.mUser. */
    @Test
    public void refusedUpdateKeepsOldValue() {
        // Month 0 is January, so this asks for 2099-01-01, a future date the backend refuses.
        pickBirthday(2099, 0, 1);
        waitUntil(() -> "生日不能晚于今天".equals(ShadowToast.getTextOfLatestToast()));
        // Both the screen and F.mUser still hold the old date, so nothing is applied until the
        // backend accepts.
        assertEquals("1990-01-01", text(R.id.setting_birth));
        assertEquals("1990-01-01", F.mUser.getBirthday());
    }

    /** Upload menu, gallery, crop of the picked picture, then UPLOAD_AVATAR posts the cropped file. */
    @Test
    public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
        tap(R.id.setting_avatar_container).findViewById(R.id.upload_from_gallary).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 40 by 30 PNG is written to the cache dir, so the crop and the upload have file
        // content to compare.
        File pic = new File(setting.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(setting).receiveResult(pick, ActSetting.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));

        Intent crop = shadowOf(setting).getNextStartedActivity();
        assertEquals(Uri.fromFile(pic), crop.getData());
        // No crop activity runs here, so the test itself copies the picked picture's bytes to the
        // EXTRA_OUTPUT path before the crop result arrives with no data.
        byte[] bytes = Files.readAllBytes(pic.toPath());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), bytes);
        shadowOf(setting).receiveResult(crop, ActSetting.RESULT_OK, null);

        // The avatar URL is only set once the upload is done, and reading it back must give
        // exactly the bytes written for the crop.
        waitUntil(() -> !F.mUser.getAvatar().isEmpty());
        try (InputStream in = new URL(F.mUser.getAvatar()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
