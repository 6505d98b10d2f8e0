/*
 * Trainee booking screen made of a header with a back button and a radio group whose checked id
 * picks the fragment that fills the container. onCreate inflates the layout, wires the listeners
 * and shows the available-orders fragment first. Each later check change builds a fresh fragment
 * and replaces the current one.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

	private HeadView header;
	private RadioGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_4_trainee);
		init();
	}

	/**
	 * showTab is called directly here because setting the listener does not report the group's
	 * current check.
	 */
	private void init() {
		initViews();
		setListener();
		showTab(new FragAvailableOrder());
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
			showTab(new FragAvailableOrder());
			break;
		case R.id.order_trainee_tab_ordered:
			showTab(new FragOrdered());
			break;
		// Unknown ids leave the current fragment in place.
		default:
			break;
		}
	}

	/**
	 * 每次切换都换上新的Fragment，它在onCreateView里加载数据，所以已预约页签总是最新的
	 */
	private void showTab(Fragment frag) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.order_trainee_container, frag).commit();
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
