/*
 * Adds payment hooks to the web app bridge. The page calls setPayCallbackUrl with callbackUrl and
 * payUrl: the callback is stored as a full URL with the session's query values appended, and then
 * payUrl is loaded. Later the page calls payCallback, which loads the stored URL. Both functions
 * return the same fixed JSON as exitUIWebView.
 */
package com.vallazo.cclife.activity;

import android.net.Uri;

import com.imatlas.jsb.JavascriptBridge;
import com.vallazo.cclife.F;
import com.vallazo.cclife.constants.Extra;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActWebAppWithPay extends ActWebApp {

	private StringBuilder sbCallbackUrl;

	@Override
	protected void initWebView() {
		super.initWebView();

		jsb.addJavaMethod("setPayCallbackUrl", new JavascriptBridge.Function() {

			@Override
			public Object execute(JSONObject params) {
				try {
					// getString throws if either key is missing, so the callback is not stored and
					// the pay page does not load.
					String callbackUrl = params.getString("callbackUrl");
					String payUrl = params.getString("payUrl");

					setPayCallbackUrl(callbackUrl);
					loadJsCallbackUrl(payUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return "{\"ret\":123}";
			}
		});

		jsb.addJavaMethod("payCallback", new JavascriptBridge.Function() {

			@Override
			public Object execute(JSONObject params) {
				try {
					payCallback();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return "{\"ret\":123}";
			}
		});
	}

	private void setPayCallbackUrl(String callbackUrl) {
		String basicUrl = Extra.WebappUrl.BASIC.getUrl();
		if (callbackUrl == null || !isSameOrigin(basicUrl, basicUrl + callbackUrl)) {
			sbCallbackUrl = null;
			return;
		}
		sbCallbackUrl = new StringBuilder(basicUrl);
		sbCallbackUrl.append(callbackUrl);
		// The values are joined as they are, with no URL encoding, after a "?" that starts the
		// query.
		sbCallbackUrl.append("?ApiKey=" + F.apiKey);
		sbCallbackUrl.append("&DeviceId=" + F.deviceId);
		sbCallbackUrl.append("&Token=" + F.authToken);
		sbCallbackUrl.append("&env=" + F.puredomain);
	}

	private void payCallback() {
		// If setPayCallbackUrl never ran or rejected the URL, sbCallbackUrl is null and this
		// throws; the bridge function catches it and still returns.
		loadJsCallbackUrl(sbCallbackUrl.toString());
	}

	private static boolean isSameOrigin(String baseUrl, String url) {
		Uri baseUri = Uri.parse(baseUrl);
		Uri uri = Uri.parse(url);
		String baseHost = baseUri.getHost();
		String baseScheme = baseUri.getScheme();
		return baseHost != null && baseHost.equalsIgnoreCase(uri.getHost())
				&& baseScheme != null && baseScheme.equalsIgnoreCase(uri.getScheme())
				&& baseUri.getPort() == uri.getPort();
	}
}
