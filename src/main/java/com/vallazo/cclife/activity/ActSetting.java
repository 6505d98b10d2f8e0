/*
 * Shows the signed-in user's profile from F.mUser and lets the user change the avatar, name,
 * birthday, gender and region. Each edit path writes the new value into its field, records the
 * change in updateType, and calls updateProfile. The edit paths are a result from ActNameInput,
 * the date picker, the gender dialog and the region callback. updateProfile sends all six profile
 * fields together. When the server reports success, disposeResult copies only the recorded change
 * into F and onto the screen. The avatar takes its own chain: upload menu, CROP result, cropImage,
 * CROP_PICTURE result, uploadImage, then the UPLOAD_AVATAR branch.
 */
package com.vallazo.cclife.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Extra;
import com.vallazo.cclife.constants.Key;
import com.vallazo.cclife.constants.RequestCode;
import com.vallazo.cclife.model.SelectedRegion;
import com.vallazo.cclife.model.User;
import com.vallazo.cclife.result.Result;
import com.vallazo.cclife.result.ResultUploadAvatar;
import com.vallazo.cclife.util.DateUtil;
import com.vallazo.cclife.util.ImageLoaderUtil;
import com.vallazo.cclife.view.GenderSelectDialog;
import com.vallazo.cclife.view.HeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Calendar;
import java.util.Locale;

/**
 * 个人信息设置界面
 */
public class ActSetting extends ActUploadImage implements View.OnClickListener,
        GenderSelectDialog.OnGenderSelectListener {
    private HeadView header;
    private CustomShapeImageView avatar;
    private TextView name;
    private TextView birth;
    private TextView gender;

    /**
     * Working copies of the profile fields. updateProfile always sends all of them, so nickNameStr
     * and email, which this screen cannot edit, are filled from the user in setContent and passed
     * back unchanged.
     */
    private String nameStr;
    private String birthStr;
    private String nickNameStr;
    private String email;
    private long cityId;

    /**
     * Starts at today and is overwritten by a stored birthday. It seeds the date picker and is
     * reused to format the picked date.
     */
    private Calendar birthDate = Calendar.getInstance(Locale.CHINA);
    /**
     * Replaced in setContent from the user's stored gender, so 1 only holds before that runs.
     */
    private int genderType = 1;
    private DisplayImageOptions options;
    /**
     * Names the edit that the pending UPDATE_PROFILE request belongs to. It is set just before
     * each updateProfile call and read when the response arrives.
     */
    private UpdateProfileType updateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);

        init();
    }

    /**
     * 初始化操作
     */
    private void init() {
        initViews();
        setListener();
        // setContent runs last because it writes into the views found by initViews and uses the
        // options built there.
        setContent();
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        // All three placeholder states use the default avatar image. RGB_565 drops alpha and
        // stores 2 bytes per pixel instead of ARGB_8888's 4. These options serve both the first
        // load and the new avatar after an upload.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_avatar)
                .showImageForEmptyUri(R.drawable.image_avatar)
                .showImageOnFail(R.drawable.image_avatar)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        header = (HeadView) findViewById(R.id.setting_header);
        avatar = (CustomShapeImageView) findViewById(R.id.setting_avatar);
        name = (TextView) findViewById(R.id.setting_name);
        birth = (TextView) findViewById(R.id.setting_birth);
        gender = (TextView) findViewById(R.id.setting_gender);
        region = (TextView) findViewById(R.id.setting_region);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        header.setOnBackListener(this);

        // The whole row container takes the click rather than its text view, so a tap anywhere on
        // a row opens that row's editor.
        int[] resIds = {
                R.id.setting_avatar_container,
                R.id.setting_name_container,
                R.id.setting_birth_container,
                R.id.setting_gender_container,
                R.id.setting_region_container
        };

        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initImageSavedPath() {
        savedImageName = "avatar_image.jpg";
        imagePath = F.imagesFolder + "/" + savedImageName;
    }

    /**
     * 设置内容
     */
    private void setContent() {
        User user = F.mUser;

        ImageLoaderUtil.display(this, user.getAvatar(), avatar, options);

        nameStr = user.getName();
        name.setText(nameStr);

        birthStr = user.getBirthday();
        // Expects "yyyy-MM-dd". A profile without a birthday shows none, and the picker starts at
        // today.
        if (!isEmpty(birthStr)) {
            // Example: "1990-05-07" splits into 1990, 5 and 7. Calendar months count from 0, so
            // birthDate becomes year 1990, month 4, day 7. A value with fewer than three parts or
            // with non-digits throws here.
            String[] birthArr = birthStr.split("-");
            int year = Integer.parseInt(birthArr[0]);
            int month = Integer.parseInt(birthArr[1]);
            int day = Integer.parseInt(birthArr[2]);
            birthDate.set(year, month - 1, day);
        }
        birth.setText(birthStr);

        // The stored gender number is used directly as an index into GenderType's declaration
        // order. genderType then takes that entry's own type code.
        Extra.GenderType genderItem = Extra.GenderType.values()[user.getGender()];
        genderType = genderItem.getType();
        gender.setText(genderItem.getGender());

        nickNameStr = user.getNickName();
        cityId = user.getCityId();
        region.setText(user.getRegionStr());

        email = user.getEmail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_back://返回键
                this.onBackPressed();
                break;
            case R.id.setting_avatar_container:
                showUploadMenu();
                break;
            case R.id.setting_name_container:
                // NAME_INPUT is read in onActivityResult to get the new name.
                switchActivityForResult(ActNameInput.class, RequestCode.NAME_INPUT, null);
                break;
            case R.id.setting_birth_container:
                pickBirthday();
                break;
            case R.id.setting_gender_container:
                showGenderSelectDialog();
                break;
            case R.id.setting_region_container:
                selectRegion();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出生日选择器
     */
    private void pickBirthday() {
        // Each call builds a new listener with its own mFired flag, so picking again later still
        // goes through. The picker opens on the date held in birthDate.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            //保证onDateSet只会执行一次
            boolean mFired = false;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (!mFired) {
                    birthDate.set(year, monthOfYear, dayOfMonth);
                    // Uses the same pattern that setContent parses, so the saved string reads back
                    // the same way. A picked date sends an update even when it equals the old one.
                    birthStr = DateUtil.getStringByFormat(birthDate.getTime(), "yyyy-MM-dd");
                    updateType = UpdateProfileType.UpdateBirthday;
                    updateProfile();
                    mFired = true;
                }
            }
        }, birthDate.get(Calendar.YEAR), birthDate.get(Calendar.MONTH), birthDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 显示性别选择器
     */
    private void showGenderSelectDialog() {
        // This activity is passed as the listener, so the choice comes back through
        // onGenderSelect.
        new GenderSelectDialog(this, this).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancelled name input, pick or crop, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.NAME_INPUT:
                    String newName = data.getStringExtra(Key.INPUT_NAME);
                    // Sends a request only when the name changed. An identical name leaves
                    // updateType as it was.
                    if (!nameStr.equals(newName)) {
                        nameStr = newName;
                        updateType = UpdateProfileType.UpdateName;
                        updateProfile();
                    }
                    break;
                // CROP is the pick or capture request. A camera result can come back with null
                // data, or with no Uri in it, and in that case the photo is at imageUri.
                case RequestCode.CROP:
                    Uri uri = imageUri;
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    }
                    // Crops to 500x500 and writes over imageUri. CROP_PICTURE then uploads the file
                    // at imagePath.
                    cropImage(uri, 500, 500, RequestCode.CROP_PICTURE);
                    break;
                case RequestCode.CROP_PICTURE:
                    // The crop has returned OK, so the cropped file is uploaded.
                    uploadImage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 裁切图片
     */
    private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the crop result is asked to be written to
        // imageUri rather than returned as a bitmap inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onGenderSelect(Extra.GenderType type) {
        int newGenderType = type.getType();
        // As with the name, re-choosing the current gender sends nothing.
        if (genderType != newGenderType) {
            genderType = newGenderType;
            updateType = UpdateProfileType.UpdateGender;
            updateProfile();
        }
    }

    @Override
    public void onRegionSelect(SelectedRegion region) {
        // Unlike name and gender, a region pick always sends an update, even for the same city.
        // selectedRegion is kept for the success branch, which stores it in F and shows its text.
        selectedRegion = region;
        cityId = selectedRegion.getCityId();
        updateType = UpdateProfileType.UpdateRegion;
        updateProfile();
    }

    protected void uploadImage() {
        // Sends the file at imagePath as the "avatar" part.
        loadData(F.API.UPLOAD_AVATAR, new String[]{"avatar"}, new String[]{imagePath}, true);
    }

    /**
     * 更新用户信息
     */
    private void updateProfile() {
        // Numbers go as decimal strings. For example, genderType 1 and cityId 42 are sent as "1"
        // and "42".
        loadData(F.API.UPDATE_PROFILE, new String[]{"name", "nickName", "birthday", "gender", "cityId", "email"},
                new String[]{nameStr, nickNameStr, birthStr, genderType + "", cityId + "", email},
                true);
    }

    @Override
    protected void disposeResult(F.API api, String response) {
        super.disposeResult(api, response);
        // super.disposeResult has already run, and a null response is not parsed here.
        if (response == null) {
            return;
        }

        switch (api) {
            case UPDATE_PROFILE:
                Result resultUpdateProfile = fromJson(response, Result.class);
                boolean isSuccess = resultUpdateProfile.isSuccess();
                // On failure the server's message is shown, and neither F nor the views change.
                if (!isSuccess) {
                    showToast(resultUpdateProfile.getFriendlyMessage());
                    break;
                }

                switch (updateType) {
                    case UpdateName:
                        F.updateName(nameStr);
                        name.setText(nameStr);
                        break;
                    case UpdateBirthday:
                        F.updateBirthday(birthStr);
                        birth.setText(birthStr);
                        break;
                    case UpdateGender:
                        F.updateGender(genderType);
                        // Finds the label by indexing GenderType with genderType, the same
                        // index-by-number lookup that setContent does with the stored gender.
                        gender.setText(Extra.GenderType.values()[genderType].getGender());
                        break;
                    case UpdateRegion:
                        F.updateRegion(selectedRegion);
                        region.setText(selectedRegion.getRegionInfo());
                        break;
                    default:
                        break;
                }
                break;
            case UPLOAD_AVATAR:
                ResultUploadAvatar resultUploadAvatar = fromJson(response, ResultUploadAvatar.class);
                // The message is shown for both success and failure. Only success swaps the image
                // and stores the new URL in F.
                showToast(resultUploadAvatar.getFriendlyMessage());
                isSuccess = resultUploadAvatar.isSuccess();
                if (isSuccess) {
                    String newAvatarUrl = resultUploadAvatar.getData().getAvatar();
                    ImageLoaderUtil.display(this, newAvatarUrl, avatar, options);
                    F.updateAvatar(newAvatarUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新用户信息的类型
     */
    enum UpdateProfileType {
        UpdateName,
        UpdateBirthday,
        UpdateGender,
        UpdateRegion
    }
}
