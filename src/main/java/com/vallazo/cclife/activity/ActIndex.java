/*
 * Home screen. On creation it prepares the static HTML pages, wires six feature entries, starts a
 * version check, and requests home-page ads. The ads reply in disposeResult fills the
 * auto-scrolling carousel, which scrolls while the activity is between onResume and onStop. Four
 * entries require a login. When the user is logged out, those entries open ActLogin for a result
 * using an entry-specific request code. onActivityResult then opens the matching screen once login
 * returns RESULT_OK.
 */
package com.vallazo.cclife.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.adapter.AdaIndexAds;
import com.vallazo.cclife.constants.Extra;
import com.vallazo.cclife.constants.RequestCode;
import com.vallazo.cclife.model.Ads;
import com.vallazo.cclife.result.ResultGetAds;
import com.vallazo.cclife.view.AutoFlowView;

import java.util.List;

/**
 * 首页
 * <p>
 * Home screen with an ad carousel and feature entries; some entries require login first.
 */
public class ActIndex extends ActCheckVersion implements View.OnClickListener {
    private AutoFlowView autoFlowView;
    /**
     * Holds the list from the last successful ads response; it stays null until one arrives.
     */
    private List<Ads> ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_index);
        init();
    }

    private void init() {
        // Runs before the views are wired and the network requests start.
        initHTMLFiles();// 初始化静态页面
        initViews();
        setListener();
        checkVersion(false);
        loadIndexAds();
    }

    private void initViews() {
        autoFlowView = (AutoFlowView) findViewById(R.id.index_view_flow);
    }

    private void setListener() {
        // Every id must exist in act_index; otherwise findViewById returns null and
        // setOnClickListener throws.
        int[] resids = {R.id.index_civilized_traffic, R.id.index_registration, R.id.index_order, R.id.index_driving_test, R.id.index_violation_queries, R.id.index_accident_dispose};
        for (int id : resids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_civilized_traffic:// 文明出行
                if (!F.isLogin()) {
                    // The request code here must match a case in onActivityResult, which opens the
                    // target after login.
                    loginFirst(RequestCode.LOGIN_CIVILIZED_TRAFFIC);
                } else {
                    switchActivity(ActCivilizedTraffic.class, null);
                }
                break;
            case R.id.index_registration: // 学车报名
                // The analytics event fires before the login check, so the click is counted even
                // when the user is sent to log in.
                StatService.onEvent(this, "click_enroll", "eventLabel");
                if (!F.isLogin()) {
                    loginFirst(RequestCode.LOGIN_REGISTRATION);
                } else {
                    switchActivity(ActEnroll.class, null);
                }
                break;
            case R.id.index_order: // 自助预约
                StatService.onEvent(this, "click_date", "eventLabel");
                if (!F.isLogin()) {
                    loginFirst(RequestCode.LOGIN_ORDER);
                } else {
                    switchActivity(ActOrderIndex.class, null);
                }
                break;
            case R.id.index_driving_test: // 驾考练习
                // Driving practice and violation queries open directly, without a login check.
                StatService.onEvent(this, "click_learnDrive", "eventLabel");
                switchActivity(ActDrivingTest.class, null);
                break;
            case R.id.index_violation_queries: // 违章查询
                StatService.onEvent(this, "click_breakRule", "eventLabel");
                switchActivity(ActViolationQueries.class, null);
                break;
            case R.id.index_accident_dispose: // 事故处理
                if (!F.isLogin()) {
                    loginFirst(RequestCode.LOGIN_ACCIDENT_DISPOSE);
                } else {
                    switchActivity(ActAccidentDispose.class, null);
                }
                break;
        }
    }

    private void loginFirst(int requestCode) {
        // The login screen's result returns to onActivityResult with this code.
        switchActivityForResult(ActLogin.class, requestCode, null);
    }

    /**
     * 获取广告
     */
    private void loadIndexAds() {
        // Ads are requested only once, from init; the position value comes from the HOME_PAGE enum
        // constant.
        loadData(F.API.GET_ADS, new String[]{"displayPosition"}, new String[]{Extra.AdsDisplayPosition.HOME_PAGE.getPosition()}, false);
    }

    @Override
    protected void disposeResult(F.API api, String response) {
        super.disposeResult(api, response);
        if (response != null) {
            switch (api) {
                case GET_ADS:
                    try {
                        ResultGetAds resultGetAds = fromJson(response, ResultGetAds.class);
                        // On failure the carousel keeps whatever adapter it already had, which is
                        // none on the first load.
                        if (resultGetAds.isSuccess()) {
                            ads = resultGetAds.getData();
                            // Each successful response replaces the adapter with one built from
                            // the new list.
                            autoFlowView.setAdapter(new AdaIndexAds(this, ads));
                        } else {
                            showToast(resultGetAds.getFriendlyMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.error_data);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login, or any request code without a case here, leaves the user on the home
        // screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode.LOGIN_REGISTRATION:
                    switchActivity(ActEnroll.class, null);
                    break;
                case RequestCode.LOGIN_ORDER:
                    switchActivity(ActOrderIndex.class, null);
                    break;
                case RequestCode.LOGIN_CIVILIZED_TRAFFIC:
                    switchActivity(ActCivilizedTraffic.class, null);
                    break;
                case RequestCode.LOGIN_ACCIDENT_DISPOSE:
                    switchActivity(ActAccidentDispose.class, null);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolling is started here and stopped in onStop, so it also keeps running while the
        // activity is paused but still visible.
        autoFlowView.startAutoScroll();// 开启自动滚动
    }

    @Override
    protected void onStop() {
        super.onStop();
        autoFlowView.stopAutoScroll();// 停止自动滚动
    }
}
