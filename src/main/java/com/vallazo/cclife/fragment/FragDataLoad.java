/*
 * Sends server requests with Volley and hands each reply to one hook, disposeResult(API, String),
 * which subclasses override. loadData checks connectivity, shows the overlay if asked, and picks a
 * GET with a query string, a JSON POST or a GET with a raw suffix from api.getLoadType(). Each
 * request path, success or error, ends in the private three-argument disposeResult, which closes
 * the overlay, stops on an invalid auth token and otherwise passes the raw response, or null on
 * failure, to the hook. Requests send the shared F.headers and are queued through F.addRequest.
 */
package com.vallazo.cclife.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.vallazo.cclife.F;
import com.vallazo.cclife.F.API;
import com.vallazo.cclife.R;
import com.vallazo.cclife.result.Result;
import com.vallazo.cclife.util.L;
import com.vallazo.cclife.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FragDataLoad extends FragBase {
	
	/**
	 * keys and values are read pairwise, so values must be at least as long as keys, and GET_URL
	 * uses only values[0]. When offline, the hook gets null with loadHint false, since no overlay
	 * was shown.
	 */
	protected void loadData(API api, String[] keys, String[] values, boolean loadHint) {
		if (!NetworkUtil.isNetworkConnected(mContext)) {
			showToast(R.string.network_ungelivable);
			disposeResult(api, null, false);
		} else {
			if (loadHint) {
				showProgressHUD();
			}
			switch (api.getLoadType()) {
			case GET_PARAMS:
				loadDataGet(api, keys, values, loadHint);
				break;
			case POST_PARAMS:
				volleyPostJson(api, keys, values, loadHint);
				break;
			case GET_URL:
				volleyGetUrl(api, values[0], loadHint);
				break;
			default:
				break;
			}
		}
	}
	
	private void loadDataGet(API api, String[] keys, String[] values, boolean loadHint) {
		volleyGet(api, keys, values, loadHint);
	}
	
	private void loadDataPost(final API api, String[] keys, String[] values, final boolean loadHint) {
		volleyPost(api, keys, values, loadHint);
	}
	
	private void volleyGet(API api, String[] keys, String[]values, boolean loadHint) {
		// Builds ?k1=v1&k2=v2; for example, keys {fromDate, toDate} with values {a, b} give
		// ?fromDate=a&toDate=b, and empty keys give an empty string, so the bare URL is used.
		StringBuilder query = new StringBuilder(keys.length > 0 ? "?" : "");
		for (int i = 0; i < keys.length; i++) {
			query.append(keys[i]);
			query.append("=");
			query.append(values[i]);
			query.append(i == keys.length - 1 ? "" : "&");
		}
		volleyGetUrl(api, query.toString(), loadHint);
	}
	
	private void volleyGetUrl(final API api, String param, final boolean loadHint) {
		// param is appended as is, so it must already carry any ? and separators.
		String url = api.getUrl() + param;
		L.d("Get Request Url:", url);
		StringRequest stringRequest = new StringRequest(Method.GET,
				url, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						L.d(api.getUrl(), response);
						disposeResult(api, response, loadHint);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(R.string.request_failed);
						disposeResult(api, null, loadHint);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The same shared header map is returned for every request, read when Volley sends
				// it.
				return F.headers;
			}
		};
		F.addRequest(stringRequest);
	}
	
	/**
	 * Sends the pairs as form fields; the map is built in getParams, when Volley encodes the body.
	 */
	private void volleyPost(final API api, final String[] keys, final String[]values, final boolean loadHint) {
		StringRequest stringRequest = new StringRequest(Method.POST,
				api.getUrl(), new Listener<String>() {
					@Override
					public void onResponse(String response) {
						L.d(api.getUrl(), response);
						disposeResult(api, response, loadHint);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(R.string.request_failed);
						disposeResult(api, null, loadHint);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				for (int i = 0; i < keys.length; i++) {
					params.put(keys[i], values[i]);
				}
				L.d("Post Request Url:", api.getUrl() + ",params:" + params.toString());
				return params;
			}
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return F.headers;
			}
		};
		F.addRequest(stringRequest);
	}
	
	private void volleyPostJson(final API api, final String[] keys, final String[]values, final boolean loadHint) {
		// The body is a JSON object of the key/value pairs; with a non-null body this
		// JsonObjectRequest constructor sends a POST.
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keys.length; i++) {
			params.put(keys[i], values[i]);
		}
		L.d("Post Request Url:", api.getUrl() + ",params:" + new JSONObject(params).toString());
		JsonObjectRequest jsonRequest = new JsonObjectRequest(api.getUrl(),
				new JSONObject(params), new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						L.d(api.getUrl(), response.toString());
						// The parsed JSON is turned back into a string so the hook gets the same
						// String form as the GET paths.
						disposeResult(api, response.toString(), loadHint);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(R.string.request_failed);
						disposeResult(api, null, loadHint);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return F.headers;
			}
		};
		F.addRequest(jsonRequest);
	}
	
	/**
	 * This is the overload the request callbacks call; subclasses override the two-argument one
	 * below.
	 */
	private void disposeResult(API api, String response, boolean loadHint) {
		if (loadHint) {
			// Dismisses on errors as well, matching the showProgressHUD that loadData ran when
			// loadHint was set.
			dismissProgressHUD();
		}
		try {
			// A null response (offline or failed request) gives null here and goes on to the
			// subclass, with only its own hint shown.
			Result result = fromJson(response, Result.class);
			if (result != null && result.isAuthTokenInvalid()) {
				// An invalid token ends here: the hint is shown and the subclass hook is not
				// called.
				showHintDialog(result.getFriendlyMessage(), null);
				return;
			}
		} catch (Exception e) {
			// A reply that is not valid Result JSON still reaches the hook, which does its own
			// parsing.
			showToast(R.string.error_data);
			e.printStackTrace();
		}
		disposeResult(api, response);
	}
	
	/**
	 * Empty by default; response is the raw body, or null when offline or when the request failed.
	 */
	protected void disposeResult(API api, String response) {
		
	}
}
