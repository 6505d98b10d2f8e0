package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.vallazo.cclife.R;
import com.vallazo.cclife.fragment.FragAvailableOrder;
import com.vallazo.cclife.fragment.FragOrdered;
import com.vallazo.cclife.view.HeadView;

/**
 * 学员约车：可预约和已预约两个页签
 */
public class ActOrder4Trainee extends ActDataload implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private static final String TAG_AVAILABLE = "available";
	private static final String TAG_ORDERED = "ordered";

	private HeadView header;
	private RadioGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_4_trainee);
		init();
	}

	private void init() {
		initViews();
		setListener();
		showTab(TAG_AVAILABLE);
	}

	private void initViews() {
		header = (HeadView) findViewById(R.id.order_trainee_header);
		tabGroup = (RadioGroup) findViewById(R.id.order_trainee_tab_group);
	}

	private void setListener() {
		header.setOnBackListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.order_trainee_tab_available:
			showTab(TAG_AVAILABLE);
			break;
		case R.id.order_trainee_tab_ordered:
			showTab(TAG_ORDERED);
			break;
		default:
			break;
		}
	}

	/**
	 * 页签的Fragment第一次显示时才添加，它在onCreateView里加载数据；之后只切换显示
	 */
	private void showTab(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment other = fm.findFragmentByTag(TAG_AVAILABLE.equals(tag) ? TAG_ORDERED : TAG_AVAILABLE);
		if (other != null) {
			ft.hide(other);
		}
		Fragment frag = fm.findFragmentByTag(tag);
		if (frag == null) {
			frag = TAG_AVAILABLE.equals(tag) ? new FragAvailableOrder() : new FragOrdered();
			ft.add(R.id.order_trainee_container, frag, tag);
		} else {
			ft.show(frag);
		}
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_back:
			finish();
			break;
		default:
			break;
		}
	}
}
