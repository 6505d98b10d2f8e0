/*
 * Builds the "more" screen: an auto-flowing ad strip, a version-check row with a new-version flag,
 * feedback and about-us entries, and a login/logout button. Startup runs initViews, setListener
 * and then loadMoreAds, in that order. Results of the ad and logout requests come back through
 * disposeResult, which branches on the API value. The button label is recomputed from F.isLogin()
 * on every resume and after a successful logout.
 */
package com.vallazo.cclife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.vallazo.cclife.F;
import com.vallazo.cclife.F.API;
import com.vallazo.cclife.R;
import com.vallazo.cclife.adapter.AdaIndexAds;
import com.vallazo.cclife.constants.Extra;
import com.vallazo.cclife.constants.RequestCode;
import com.vallazo.cclife.model.Ads;
import com.vallazo.cclife.result.Result;
import com.vallazo.cclife.result.ResultGetAds;
import com.vallazo.cclife.view.AutoFlowView;

import java.util.List;

public class ActMore extends ActCheckVersion implements View.OnClickListener {
	
	private AutoFlowView autoFlowView;
	private Button btnLogout;
	private TextView checkVersionText;
	private List<Ads> ads;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.act_more);
    	init();
	}
	
	private void init() {
		initViews();
		setListener();
		loadMoreAds();
	}

	private void initViews() {
		autoFlowView = (AutoFlowView) findViewById(R.id.more_view_flow);
		btnLogout = (Button) findViewById(R.id.more_btn_logout);
		checkVersionText = (TextView) findViewById(R.id.more_update_version_text);
		// Must run after checkVersionText is assigned, because setNewVersionVisible draws on that
		// view.
		refreshNewVersionFlag();
	}
	
	@Override
	protected void refreshNewVersionFlag() {
		// Overrides the parent hook so the flag on this screen follows F.newVersionAvailable.
		setNewVersionVisible(F.newVersionAvailable);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Relabelled on every resume, so returning from ActLogin shows the current login state.
		refreshBtnLogout();
	}
	
	private void refreshBtnLogout() {
		btnLogout.setText(getString(F.isLogin() ? R.string.btn_logout_text : R.string.btn_login_text));
	}
	
	private void setNewVersionVisible(boolean newVersionAvailable) {
		// The four arguments are left, top, right and bottom drawables; only the right one is set,
		// and 0 removes it.
		checkVersionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
				newVersionAvailable ? R.drawable.new_version_flag : 0, 0);
	}

	private void setListener() {
		// All four views share this activity as listener; onClick tells them apart by id.
		int[] resIds = new int[] {
				R.id.more_update_version,
				R.id.more_feedback,
				R.id.more_about_us,
				R.id.more_btn_logout
		};
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
	}
	
	private void loadMoreAds() {
		// Parameter names and values are parallel arrays, so the position value pairs with
		// "displayPosition".
		loadData(API.GET_ADS, new String[]{"displayPosition"}, new String[]{Extra.AdsDisplayPosition.MORE_PAGE.getPosition()}, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_update_version:
			StatService.onEvent(this, "click_checkVersion", "eventLabel");
			checkVersion(true);
			break;
		case R.id.more_feedback:
			StatService.onEvent(this, "click_feedback", "eventLabel");
			switchActivity(ActFeedback.class, null);
			break;
		case R.id.more_about_us:
			StatService.onEvent(this, "click_about", "eventLabel");
			switchActivity(ActAboutUs.class, null);
			break;
		case R.id.more_btn_logout:
			// Logged out: open ActLogin for a result tagged LOGIN_MORE. Logged in: send the logout
			// request.
			if (!F.isLogin())
				startActivityForResult(new Intent(this, ActLogin.class), RequestCode.LOGIN_MORE);
			else {
				logout();
			}
			break;
		default:
			break;
		}
	}
	
	private void logout() {
		loadData(API.LOGOUT, new String[0], new String[]{""}, true);
	}
	
	@Override
	protected void disposeResult(API api, String responseStr) {
		super.disposeResult(api, responseStr);
		// A null response skips all parsing; only the parent's handling runs.
		if (responseStr != null) {
			try {
				switch (api) {
				case GET_ADS:
					ResultGetAds resultGetAds = fromJson(responseStr, ResultGetAds.class);
					if (resultGetAds.isSuccess()) {
						// Each successful load replaces the ads list and installs a new adapter
						// rather than updating the old one.
						ads = resultGetAds.getData();
						autoFlowView.setAdapter(new AdaIndexAds(this, ads));
					} else {
						showToast(resultGetAds.getFriendlyMessage());
					}
					break;
				case LOGOUT:
					Result resultLogout = fromJson(responseStr, Result.class);
					// The server message is shown whether or not logout succeeded.
					showToast(resultLogout.getFriendlyMessage());
					if (resultLogout.isSuccess()) {
						F.logout();
						refreshBtnLogout();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.error_data);
			}
		}
	}
}
