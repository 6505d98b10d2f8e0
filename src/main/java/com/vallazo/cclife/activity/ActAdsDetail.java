/*
 * Shows an ad's detail link in an HTML5WebView placed inside the page's container, with a header
 * whose back button closes the page. onCreate runs init, which reads the link from the intent,
 * builds the views and attaches the listener. Only then does it load the URL, because those later
 * steps use the header and web view made earlier. The back key first leaves a full-screen custom
 * view if one is showing.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Key;
import com.vallazo.cclife.view.HTML5WebView;
import com.vallazo.cclife.view.HeadView;

/**
 * <b>广告详情页</b>
 */
public class ActAdsDetail extends ActDataload implements View.OnClickListener {

    private HeadView header;
    // 广告的详情链接地址
    private String url;

    /** 页面控件 */
    // WebView统一由HTML5WebView来管理，获得其getLayout方法即获得webview
    private HTML5WebView mWebView;

    // webview容器
    private LinearLayout webviewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ads_detail);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        loadExtraData();
        initViews();
        setListener();
        loadUrl();
    }

    /**
     * Leaves url null when the intent has no extras or no ADS_DETAIL_LINK; loadUrl handles that
     * case.
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString(Key.ADS_DETAIL_LINK);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        header = (HeadView) findViewById(R.id.ads_detail_header);

        initWebView();
    }

    private void setListener() {
        header.setOnBackListener(this);
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // 初始化HTML5WebView
        // getLayout方法可获得webview
        mWebView = new HTML5WebView(ActAdsDetail.this);
        webviewContainer = (LinearLayout) findViewById(R.id.ads_detail_webview_container);
        // The HTML5WebView's layout, not a bare WebView, goes into the container and fills it in
        // both directions.
        webviewContainer.addView(mWebView.getLayout(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 加载Url
     */
    private void loadUrl() {
        // A null link, or one that isEmpty judges blank after trimming, falls back to the domain
        // string resource, so a page still opens.
        mWebView.loadUrl(url == null || isEmpty(url.trim()) ? getString(R.string.domain) : url);
    }

    @Override
    public void onStop() {
        super.onStop();
        // WebView停止加载
        mWebView.stopLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while a full-screen view is shown; otherwise the activity
        // handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果正处于全屏播放状况下
            if (mWebView.inCustomView()) {
                // 退出全屏播放
                mWebView.hideCustomView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive through the header's back listener set in setListener; only the ab_back id
        // closes the page.
        switch (v.getId()) {
            case R.id.ab_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

}
