/*
 * Shows the splash screen: an image fades in while the server settings are requested at the same
 * time. If the reply succeeds, F.domain and F.puredomain are set from its service URL. The move to
 * ActMain depends only on the fade ending, not on whether that reply has arrived.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.result.ResultDeviceEnvironment;

/**
 * 启动页
 * 
 */
public class ActStart extends ActDataload {

    private ImageView mShowPicture;
    private Animation mFadeIn;

    @Override
    protected void disposeResult(F.API api, String json) {
        super.disposeResult(api, json);
        if (json == null) {
            return;
        }

        // Malformed json, or data without a service URL, is caught and F.domain keeps its value.
        switch (api) {
        case DEVICE_ENVIRONMENT:
            try {
                ResultDeviceEnvironment result = fromJson(json, ResultDeviceEnvironment.class);
                if (result.isSuccess()) {
                    String serviceUrl = result.getData().getServiceUrl();
                    // The bare domain drops the scheme, http:// or https://.
                    F.puredomain = serviceUrl.replaceFirst("^\\w+://", "");
                    F.domain = serviceUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.error_data);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start);
        init();
    }

    @Override
    public void onBackPressed() {
    }

    private void init() {
        initView();
        setListener();
        getDeviceEnvironment();
    }

    private void initView() {
        mShowPicture = (ImageView) findViewById(R.id.show_picture);

        mFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        // The end listener is attached in setListener right after this call, before the animation
        // can finish.
        mShowPicture.startAnimation(mFadeIn);
    }

    private void setListener() {
        mFadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation is driven only by this callback, so a slow or failed settings request
                // does not stop the app from moving on.
                switch2Next();
            }
        });
    }

    private void switch2Next() {
        switchActivityAndFinish(ActMain.class, null);
    }

    /* 获取服务器设置 */
    private void getDeviceEnvironment() {
        loadData(F.API.DEVICE_ENVIRONMENT, new String[] {}, new String[] { "" }, false);
    }
}
