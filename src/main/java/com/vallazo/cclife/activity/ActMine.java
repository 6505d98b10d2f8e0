/*
 * Shows the logged-in user's avatar and name, re-read from F.mUser on every resume, and opens the
 * registration, registration status and settings screens from three entries, logging stats events
 * for the first two.
 */
package com.vallazo.cclife.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ActMine extends ActDataload implements OnClickListener {

	private TextView userName;
	private DisplayImageOptions options;
	private CustomShapeImageView avatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine);
		init();
	}

	private void init() {
		initViews();
		setListener();
	}
	
	private void initViews() {
		// One drawable stands in while loading, for an empty URI and on failure; images are cached
		// in memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_avatar)
				.showImageForEmptyUri(R.drawable.image_avatar).showImageOnFail(R.drawable.image_avatar)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		avatar = (CustomShapeImageView) findViewById(R.id.mine_avatar);
		userName = (TextView) findViewById(R.id.mine_user_name);
	}
	
	private void setListener() {
		for (int id : new int[] { R.id.mine_my_registration, R.id.mine_registration_status, R.id.mine_setting })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume rather than once in onCreate, so the view shows whatever
		// F.mUser holds when returning from another screen.
		setContent();
	}
	
	private void setContent() {
		// Reads F.mUser directly; ActMain opens this tab only when F.isLogin() is true or a login
		// returned RESULT_OK.
		ImageLoaderUtil.display(this, F.mUser.getAvatar(), avatar, options);
		userName.setText(F.mUser.getName());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_my_registration:
			/*百度统计*/
			StatService.onEvent(this, "click_myDate", "eventLabel");
			switchActivity(ActOrderIndex.class, null);
			break;
		case R.id.mine_registration_status:
			/*百度统计*/
			StatService.onEvent(this, "click_myEnroll", "eventLabel");
			switchActivity(ActEnrollStatus.class, null);
			break;
		case R.id.mine_setting:
			switchActivity(ActSetting.class, null);
			break;
		}
	}
}
