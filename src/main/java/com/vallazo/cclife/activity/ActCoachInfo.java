/*
 * Collects a coach's driving school, coach number, ID number and mobile number, and registers the
 * user as a coach. The superclass supplies the region and school pickers and the region,
 * drivingSchool and selectedSchool fields used here. Pressing confirm reads the three text fields,
 * validates them and posts them. The reply comes back through disposeResult, which on success
 * stores the coach user type and moves to the coach order screen.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Extra;
import com.vallazo.cclife.result.Result;
import com.vallazo.cclife.util.PhoneUtil;
import com.vallazo.cclife.view.HeadView;

public class ActCoachInfo extends ActSelection implements View.OnClickListener {
	private HeadView header;
	private EditText coachNum;
	private EditText idCard, mobile;

	private String coachNumber, idNum, phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_coach_info);
		init();
	}

	private void init() {
		initViews();
		setListener();
	}

	private void initViews() {
		header = (HeadView) findViewById(R.id.coach_info_header);
		region = (TextView) findViewById(R.id.coach_info_region);
		drivingSchool = (TextView) findViewById(R.id.coach_info_driving_school);
		coachNum = (EditText) findViewById(R.id.coach_info_coach_num);
		idCard = (EditText) findViewById(R.id.coach_info_id_num);
		mobile = (EditText) findViewById(R.id.coach_info_mobile);

		initDefaultData();
	}

	private void setListener() {
		header.setOnBackListener(this);
		// The two picker rows and the confirm button share this activity as their listener, and
		// onClick dispatches on the view id.
		int[] resIds = new int[] { R.id.coach_info_region_container,
				R.id.coach_info_driving_school_container,
				R.id.coach_info_btn_confirm };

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
		case R.id.coach_info_region_container:
			selectRegion();
			break;
		case R.id.coach_info_driving_school_container:
			selectDrivingSchool();
			break;
		case R.id.coach_info_btn_confirm:
			checkBeforeConfirm();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		switchActivity(ActOrderIndex.class, null);
	}

	private void checkBeforeConfirm() {
		// The values are copied into fields first because isInputValid and submitCoachInfo read
		// these fields, not the views.
		coachNumber = this.coachNum.getText().toString();
		idNum = this.idCard.getText().toString();
		phoneNum = this.mobile.getText().toString();

		if (isInputValid()) {
			submitCoachInfo();
		}
	}

	private boolean isInputValid() {
		boolean valid = false;
		
		// Checks run in order and stop at the first failure, so only one toast shows; for example,
		// with a school chosen and an empty coach number, the coach number hint appears and the ID
		// and phone are never checked.
		if (selectedSchool == null)
			showToast(R.string.hint_select_driving_school);
		else if (isEmpty(coachNumber))
			showToast(R.string.hint_invalid_coach_num);
		else if (isEmpty(idNum))
			showToast(R.string.hint_invalid_id);
		else if (!PhoneUtil.isMobileNum(phoneNum))
			showToast(R.string.hint_invalid_phone_num);
		else
			valid = true;

		return valid;
	}

	private void submitCoachInfo() {
		// Keys and values are parallel arrays matched by position, and the school id becomes a
		// string by concatenation with "".
		loadData(
				F.API.POST_COACH_PROFILE,
				new String[] { "drivingSchoolId", "coachNum", "idNum",
						"phoneNum" },
				new String[] { selectedSchool.getDrivingSchoolId() + "",
						coachNumber, idNum, phoneNum }, true);
	}

	@Override
	protected void disposeResult(F.API api, String response) {
		super.disposeResult(api, response);

		// A null response ends handling here, after the superclass has processed it.
		if (response == null)
			return;

		switch (api) {
		case POST_COACH_PROFILE:
			try {
				// A parse failure or a missing field lands in the catch below, which shows the
				// generic data error toast.
				Result resultSubmit = fromJson(response, Result.class);
				showToast(resultSubmit.getFriendlyMessage());
				if (resultSubmit.isSuccess()) {
					// 更新userType为教练
					F.updateUserType(Extra.UserType.COACH.getType());
					// 跳转界面
					switchActivityAndFinish(ActOrder4Coach.class, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.error_data);
			}
			break;
		}

	}

}
