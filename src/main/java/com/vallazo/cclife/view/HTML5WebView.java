/*
 * Builds a WebView that is already wrapped in a FrameLayout together with a hidden sibling
 * container, so callers put getLayout(), not the view itself, on screen. When a page asks for
 * full-screen video, the chrome client puts the given view in the container and hides the web
 * view. hideCustomView reverses that and tells the page through the stored callback. A non-null
 * mCustomView is the one flag for being in full screen.
 */
package com.vallazo.cclife.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * WebView with JavaScript and local file access; getLayout() holds it and the container for a
 * video played full screen.
 */
public class HTML5WebView extends WebView {
	private FrameLayout mLayout;
	private FrameLayout mCustomViewContainer;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	public HTML5WebView(Context context) {
		super(context);
		mLayout = new FrameLayout(context);
		mCustomViewContainer = new FrameLayout(context);
		mCustomViewContainer.setVisibility(View.GONE);
		// The web view is added first so that the container, added second, draws on top of it.
		mLayout.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayout.addView(mCustomViewContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		WebSettings s = getSettings();
		s.setJavaScriptEnabled(true);
		s.setAllowFileAccess(true);
		// 本地页面带参数加载
		s.setAllowFileAccessFromFileURLs(true);
		s.setAllowUniversalAccessFromFileURLs(true);

		// 链接在本页内打开
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// A second request while a custom view is already shown is refused at once through
				// its own callback, so the first view stays in place.
				if (mCustomView != null) {
					callback.onCustomViewHidden();
					return;
				}
				mCustomView = view;
				mCustomViewCallback = callback;
				mCustomViewContainer.addView(view);
				mCustomViewContainer.setVisibility(View.VISIBLE);
				setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}
		});
	}

	public FrameLayout getLayout() {
		return mLayout;
	}

	/** 是否正处于全屏播放 */
	public boolean inCustomView() {
		return mCustomView != null;
	}

	/** 退出全屏播放 */
	public void hideCustomView() {
		if (mCustomView == null)
			return;
		mCustomViewContainer.removeView(mCustomView);
		mCustomViewContainer.setVisibility(View.GONE);
		mCustomView = null;
		mCustomViewCallback.onCustomViewHidden();
		setVisibility(View.VISIBLE);
	}
}
