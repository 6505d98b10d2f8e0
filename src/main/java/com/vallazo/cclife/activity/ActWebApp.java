/*
 * Base activity that hosts an HTML5WebView page and a JavascriptBridge. onCreate calls init, which
 * builds the view into webview_container, registers exitUIWebView with the bridge, and then loads
 * the URL from the subclass's initFileUrl. Back does not close the screen directly: it calls the
 * page's backCallback, and in this class only exitUIWebView finishes it. onStop stops any loading
 * still in progress.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.imatlas.jsb.JavascriptBridge;
import com.vallazo.cclife.R;
import com.vallazo.cclife.util.L;
import com.vallazo.cclife.view.HTML5WebView;

import org.json.JSONObject;

public abstract class ActWebApp extends ActDataload {

	/**
	 * This field is protected so subclasses can register more methods after calling
	 * super.initWebView().
	 */
	protected JavascriptBridge jsb;

	private HTML5WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web_app);
		init();
	}

	/**
	 * 初始化WebView并加载页面URL
	 */
	private void init() {
		initWebView();
		loadUrl(initFileUrl());
	}

	/**
	 * 模板方法，返回需要加载的URL，在initWebView()之后调用
	 */
	protected abstract String initFileUrl();

	/**
	 * 初始化webView相关设置，并注册供页面调用的exitUIWebView方法
	 */
	protected void initWebView() {
		mWebView = new HTML5WebView(this);
		LinearLayout webviewContainer = (LinearLayout) findViewById(R.id.webview_container);
		webviewContainer.addView(mWebView.getLayout(),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		jsb = new JavascriptBridge(mWebView);
		jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function() {

			@Override
			public Object execute(JSONObject params) {
				exitUIWebView();

				// The page always gets this fixed JSON string back.
				return "{\"ret\":123}";
			}
		});
	}

	private void exitUIWebView() {
		finish();
	}

	@Override
	public void onBackPressed() {
		Bundle params = new Bundle();
		// super.onBackPressed is never called, so back only notifies the page, and the callback
		// ignores the reply.
		jsb.require("backCallback", params, new JavascriptBridge.Callback() {

			@Override
			public void onComplate(JSONObject response, String method,
					Bundle params) {
			}
		});
	}

	protected void loadUrl(String url) {
		L.d("url", url);
		mWebView.loadUrl(url);
	}

	protected void loadJsCallbackUrl(final String url) {
		// Posting to the view's queue runs loadUrl on the UI thread, whatever thread calls this
		// method.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(url);
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Loading stops whenever the activity is no longer visible.
		mWebView.stopLoading();
	}
}
