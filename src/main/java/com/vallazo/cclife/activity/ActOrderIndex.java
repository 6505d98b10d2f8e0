/*
 * Entry screen for ordering. On each resume, a user for whom isTrainee() or isCoach() is true goes
 * straight to the matching order screen, and this one finishes. Anyone else sees two buttons that
 * open the trainee or coach info screen, and those also finish this one.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.View;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.view.HeadView;

public class ActOrderIndex extends ActDataload implements View.OnClickListener {

	private HeadView header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_index);
		init();
	}

	private void init() {
		initViews();
		setListener();
	}

	private void initViews() {
		header = (HeadView) findViewById(R.id.order_index_header);
	}

	private void setListener() {
		// Back, trainee and coach clicks all reach onClick, which branches on the view id.
		header.setOnBackListener(this);
		int[] resIds = new int[] { R.id.order_index_btn_trainee,
				R.id.order_index_btn_coach };
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_back:
			onBackPressed();
			break;
		case R.id.order_index_btn_trainee:
			switchActivityAndFinish(ActTraineeInfo.class, null);
			break;
		case R.id.order_index_btn_coach:
			switchActivityAndFinish(ActCoachInfo.class, null);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on resume rather than onCreate, so returning here after becoming trainee or
		// coach also redirects.
		if (F.mUser.isTrainee())
			switchActivityAndFinish(ActOrder4Trainee.class, null);
		else if (F.mUser.isCoach())
			switchActivityAndFinish(ActOrder4Coach.class, null);
	}
}
