/*
 * Hosts the community web page in an HTML5WebView and links it to native image upload through a
 * JavascriptBridge. The page calls uploadImage to open the capture menu. After cropping,
 * processImage scales, compresses and saves the picture, uploadImage posts it, and disposeResult
 * hands the server's image data back to the page. The failure paths shown here all go through
 * cancelUpload, which tells the page the upload was cancelled: a non-OK activity result, a null
 * response, or an image decode or save error. A broadcast receiver, registered in init and
 * unregistered in onDestroy, forwards back-callback broadcasts to the page.
 */
package com.vallazo.cclife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.imatlas.jsb.JavascriptBridge;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Action;
import com.vallazo.cclife.constants.Extra;
import com.vallazo.cclife.constants.RequestCode;
import com.vallazo.cclife.model.CommunityImage;
import com.vallazo.cclife.result.ResultCommunityImage;
import com.vallazo.cclife.util.ImageTools;
import com.vallazo.cclife.util.L;
import com.vallazo.cclife.view.HTML5WebView;

import org.json.JSONObject;

import java.io.InputStream;

public class ActCommunity extends ActUploadImage {
	private HTML5WebView mWebView;
	private JavascriptBridge jsb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web_app);
		init();
	}

	private void init() {
		initViews();
		registerReceiver();
		// initViews runs first, so jsb exists before the receiver can call backCallback.
		loadUrl(initFileUrl());
	}

	private void initViews() {
		initWebViewAndJSB();
	}

	@Override
	protected void initImageSavedPath() {
		// processImage saves into F.imagesFolder under savedImageName, so the imagePath built here
		// names that saved file, which uploadImage then sends.
		savedImageName = "community_image.jpg";
		imagePath = F.imagesFolder + "/" + savedImageName;
	}

	private void initWebViewAndJSB() {
		mWebView = new HTML5WebView(this);
		LinearLayout webviewContainer = (LinearLayout) findViewById(R.id.webview_container);
		webviewContainer.addView(mWebView.getLayout(),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		jsb = new JavascriptBridge(mWebView);
		// 拍照或选择图片
		jsb.addJavaMethod("uploadImage", new JavascriptBridge.Function() {
			@Override
			public Object execute(JSONObject params) {
				showUploadMenu();
				return "{\"ret\":123}";
			}
		});

		// 退出webonly模式
		jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function() {
			@Override
			public Object execute(JSONObject params) {
				exitUIWebView();
				return "{\"ret\":123}";
			}
		});
	}

	private void exitUIWebView() {
		sendBroadcast(new Intent(Action.EXIT_UIWEBVIEW));
	}

	// 回调
	private void backCallback() {
		Bundle params = new Bundle();
		// Calls the page's backCallback function with no parameters and ignores its reply.
		jsb.require("backCallback", params, new JavascriptBridge.Callback() {
			@Override
			public void onComplate(JSONObject response, String cmd,
					Bundle params) {
			}
		});
	}

	// 监听backCallback
	private BroadcastReceiver callbackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			backCallback();
		}
	};

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(
				Action.BACK_CALLBACK);
		registerReceiver(callbackReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	private void unregisterReceiver() {
		unregisterReceiver(callbackReceiver);
	}

	// 上传文件
	private void uploadImage() {
		loadData(F.API.UPLOAD_IMAGE, new String[] { "image" },
				new String[] { imagePath }, true);
	}

	@Override
	protected void disposeResult(F.API api, String response) {
		super.disposeResult(api, response);

		// A null response for any request is treated as a cancelled upload.
		if (response == null) {
			cancelUpload();
		} else {
			switch (api) {
			case UPLOAD_IMAGE:
				try {
					ResultCommunityImage result = fromJson(response,
							ResultCommunityImage.class);
					showToast(result.getFriendlyMessage());
					// On a failed result only the server's message is shown.
					if (result.isSuccess()) {
						CommunityImage communityImage = result.getData();
						uploadImageCallback(communityImage);
					}
				} catch (Exception e) {
					showToast(R.string.error_data);
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	// 加载url
	private void loadUrl(String url) {
		L.d("url", url);
		mWebView.loadUrl(url);
	}

	// 初始化url
	private String initFileUrl() {
		StringBuilder sb = new StringBuilder();
		// The query string carries four parameters taken from F and appended as-is.
		sb.append(Extra.WebappUrl.COMMUNITY.getUrl());
		sb.append("?ApiKey=" + F.apiKey);
		sb.append("&DeviceId=" + F.deviceId);
		sb.append("&Token=" + F.authToken);
		sb.append("&env=" + F.puredomain);
		return sb.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCode.CROP:
				// Without data, or without a Uri in it, the previous imageUri is reused.
				if (data != null && data.getData() != null)
					imageUri = data.getData();
				processImage();
				break;
			default:
				break;
			}
		} else {
			// A non-OK result for any request code cancels the upload on the page.
			cancelUpload();
		}
	}

	private void processImage() {
		try {
			InputStream in = getContentResolver().openInputStream(imageUri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// Scales the image so its longer side is at most 1500, keeping the aspect ratio with
			// integer division. For 3000 by 2000, h becomes 1500*2000/3000 = 1000 and w becomes
			// 1500. For 1000 by 2500, w becomes 600 and h becomes 1500. Each branch computes the
			// shorter side before overwriting the longer one, because the formula needs the
			// original longer side.
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			if (w >= h && w > 1500) {
				h = 1500 * h / w;
				w = 1500;
				bitmap = ImageTools.zoomBitmap(bitmap, w, h);
			} else if (h > w && h > 1500) {
				w = 1500 * w / h;
				h = 1500;
				bitmap = ImageTools.zoomBitmap(bitmap, w, h);
			}
			// Compression runs on every image, whether it was scaled or not.
			bitmap = ImageTools.compressImage(bitmap);
			// 以path形式保存bitmap
			ImageTools.savePhotoToSDCard(bitmap, F.imagesFolder, savedImageName);
			// 上传处理好的文件
			uploadImage();
		} catch (Exception e) {
			// A decode or save error tells the page the upload was cancelled, so it does not keep
			// waiting.
			e.printStackTrace();
			cancelUpload();
		}

	}

	// 回调
	private void uploadImageCallback(CommunityImage communityImage) {
		Bundle params = new Bundle();
		// Passes the full url, the 320 by 240 url and the upload id to the page's
		// uploadImageCallback.
		params.putString("url", communityImage.getUrl());
		params.putString("url_320_240", communityImage.getUrl_320_240());
		params.putLong("fileUploadId", communityImage.getFileUploadId());
		jsb.require("uploadImageCallback", params, new JavascriptBridge.Callback() {
			@Override
			public void onComplate(JSONObject response, String cmd,
					Bundle params) {
			}
		});
	}

	// 上传取消回调
	private void uploadImageCancelCallback() {
		Bundle params = new Bundle();
		jsb.require("uploadImageCancelCallback", params, new JavascriptBridge.Callback() {
			@Override
			public void onComplate(JSONObject response, String cmd,
					Bundle params) {
			}
		});
	}

	// 取消回调实质调用html的方法
	@Override
	public void cancelUpload() {
		uploadImageCancelCallback();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any page load in progress once the activity is no longer visible.
		mWebView.stopLoading();
	}

}
