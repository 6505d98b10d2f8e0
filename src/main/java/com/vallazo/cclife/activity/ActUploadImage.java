/*
 * Base screen for getting an image from the camera or the gallery. onCreate builds imageUri from
 * F.imagesFolder and savedImageName, which a subclass sets in initImageSavedPath. showUploadMenu
 * opens a full-width dialog, and its choices come back as takePicture, fromGallery or
 * cancelUpload. Both image sources start an activity for result with RequestCode.CROP, and this
 * class does not override onActivityResult.
 */
package com.vallazo.cclife.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;

import com.vallazo.cclife.F;
import com.vallazo.cclife.constants.RequestCode;
import com.vallazo.cclife.view.UploadMenuDialog;

import java.io.File;

public class ActUploadImage extends ActSelection implements UploadMenuDialog.OnUploadMenuSelectListener {

	protected String imagePath;
	protected Uri imageUri;

	protected String savedImageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initImageUri();
	}

	private void initImageUri() {
		// savedImageName is read on the next line, so the subclass hook must set it first; the URI
		// is built only once, in onCreate.
		initImageSavedPath();
		imageUri = Uri.fromFile(new File(F.imagesFolder, savedImageName));
	}

	protected void showUploadMenu() {
		UploadMenuDialog uploadMenu = new UploadMenuDialog(this);
		uploadMenu.setOnUploadMenuSelectListener(this);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = uploadMenu.getWindow().getAttributes();
		// Setting the dialog window's width to the display width makes the menu span the whole
		// screen.
		params.width = display.getWidth();
		uploadMenu.getWindow().setAttributes(params);
		uploadMenu.show();
	}

	/** 由子类重定义图片保存的命名规则 */
	protected void initImageSavedPath() {
	}

	@Override
	public void takePicture() {
		/* 通过intent去系统中拍照 */
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT, the camera writes the full picture to imageUri rather than returning
		// it in the result intent.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, RequestCode.CROP);
	}

	@Override
	public void fromGallery() {
		/* 通过intent去系统中获取照片 */
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The gallery returns its picture as a URI in the result intent, not at imageUri, and both
		// paths share the same request code.
		startActivityForResult(openAlbumIntent, RequestCode.CROP);
	}

	@Override
	public void cancelUpload() {
	}

}
