package com.imatlas.jsb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the JavaScript bridge library (not the real thing). The page calls
 * window.JavascriptBridge.call(name, paramsJson); Java calls page functions with require().
 */
public class JavascriptBridge {

	public interface Function {
		Object execute(JSONObject params);
	}

	public interface Callback {
		void onComplate(JSONObject response, String cmd, Bundle params);
	}

	private final WebView webView;
	private final Map<String, Function> methods = new HashMap<String, Function>();

	public JavascriptBridge(WebView webView) {
		this.webView = webView;
		webView.addJavascriptInterface(this, "JavascriptBridge");
	}

	public void addJavaMethod(String name, Function f) {
		methods.put(name, f);
	}

	/** Called by the page; the method runs on the main thread, as it may touch views. */
	@JavascriptInterface
	public String call(String method, String paramsJson) throws Exception {
		final Function f = methods.get(method);
		if (f == null)
			return null;
		final JSONObject params = new JSONObject(paramsJson);
		FutureTask<Object> task = new FutureTask<Object>(() -> f.execute(params));
		if (Looper.myLooper() == Looper.getMainLooper())
			task.run();
		else
			new Handler(Looper.getMainLooper()).post(task);
		Object result = task.get();
		return result == null ? null : result.toString();
	}

	/** Calls the page function with params as one JSON object and hands its answer to cb. */
	public void require(final String function, final Bundle params, final Callback cb) {
		JSONObject json = new JSONObject();
		try {
			for (String key : params.keySet())
				json.put(key, JSONObject.wrap(params.get(key)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		webView.evaluateJavascript(function + "(" + json + ")", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				if (cb == null)
					return;
				JSONObject response = null;
				try {
					response = value == null ? null : new JSONObject(value);
				} catch (JSONException e) {
					// not an object
				}
				cb.onComplate(response, function, params);
			}
		});
	}
}
