/*
 * Lists the current user's coach plans under a header showing the user's name. The ListView's
 * adapter wraps the plans list. The list starts empty, is filled once by the GET_COACH_PLANS
 * request sent at startup, and is refreshed through disposeResult. The header's back control
 * returns to the previous screen.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallazo.cclife.F;
import com.vallazo.cclife.F.API;
import com.vallazo.cclife.R;
import com.vallazo.cclife.adapter.AdaCoachPlan;
import com.vallazo.cclife.model.CoachPlan;
import com.vallazo.cclife.result.ResultGetCoachPlans;
import com.vallazo.cclife.view.HeadView;

import java.util.ArrayList;
import java.util.List;

public class ActOrder4Coach extends ActDataload implements View.OnClickListener {
	
	private HeadView header;
	private TextView coachName;
	private ListView mListView;
	private List<CoachPlan> plans;
	private AdaCoachPlan adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.act_order_4_coach);
    	init();
	}
	
	private void init() {
		initViews();
		setListener();
		loadCoachPlans();
	}

	private void initViews() {
		// Created before the adapter so both hold the same list object, which disposeResult later
		// appends to.
		plans = new ArrayList<CoachPlan>();
		header = (HeadView) findViewById(R.id.coach_order_header);
		coachName = (TextView) findViewById(R.id.coach_order_coach_name);
		coachName.setText(F.mUser.getName());
		mListView = (ListView) findViewById(R.id.coach_order_ordered_list);
		adapter = new AdaCoachPlan(this, plans);
		mListView.setAdapter(adapter);
	}

	private void setListener() {
		header.setOnBackListener(this);
	}
	
	private void loadCoachPlans() {
		// Sends an empty parameter-name array with a single empty value.
		loadData(API.GET_COACH_PLANS, new String[0], new String[]{""}, true);
	}
	
	@Override
	protected void disposeResult(API api, String responseStr) {
		super.disposeResult(api, responseStr);
		if (responseStr != null) {
			try {
				switch (api) {
				case GET_COACH_PLANS:
					ResultGetCoachPlans resultGetCoachPlans = fromJson(responseStr, ResultGetCoachPlans.class);
					if (resultGetCoachPlans.isSuccess()) {
						 List<CoachPlan> newList = resultGetCoachPlans.getData();
						 // An empty result list leaves the list and adapter unchanged.
						 if (newList.size() > 0) {
							 // Appends rather than replaces, so the adapter sees the new rows only
							 // after the notify call below.
							 plans.addAll(newList);
							 adapter.notifyDataSetChanged();
						 }
					} else {
						showToast(resultGetCoachPlans.getFriendlyMessage());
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
