/*
 * Collects a trainee's driving school, trainee number and password, and posts them as the student
 * profile. The region and driving-school rows reuse ActSelection's inherited pickers, which fill
 * selectedSchool. On confirm, checkBeforeConfirm copies both text fields into fields, isInputValid
 * checks them, and submitTraineeInfo sends them through loadData. disposeResult then parses the
 * reply, shows its message, and on success marks the user as a trainee and finishes into
 * ActOrder4Trainee. Back always moves on to ActOrderIndex.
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
import com.vallazo.cclife.view.HeadView;

public class ActTraineeInfo extends ActSelection implements View.OnClickListener {

	private HeadView header;
	private EditText traineeNum, pwd;

	private String traineeNumber;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_trainee_info);
		init();
	}

	private void init() {
		initViews();
		setListener();
	}

	private void initViews() {
		header = (HeadView) findViewById(R.id.trainee_info_header);
		// region and drivingSchool are not declared here, so they are inherited; they are assigned
		// before initDefaultData() runs.
		region = (TextView) findViewById(R.id.trainee_info_region);
		drivingSchool = (TextView) findViewById(R.id.trainee_info_driving_school);
		traineeNum = (EditText) findViewById(R.id.trainee_info_trainee_num);
		pwd = (EditText) findViewById(R.id.trainee_info_password);

		initDefaultData();
	}

	private void setListener() {
		header.setOnBackListener(this);

		// The back arrow reaches the same onClick through HeadView as R.id.ab_back, so all four
		// taps share one switch.
		int[] resIds = { R.id.trainee_info_region_container,
				R.id.trainee_info_driving_school_container,
				R.id.trainee_info_btn_confirm };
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
		case R.id.trainee_info_region_container:
			selectRegion();
			break;
		case R.id.trainee_info_driving_school_container:
			selectDrivingSchool();
			break;
		case R.id.trainee_info_btn_confirm:
			checkBeforeConfirm();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		switchActivity(ActOrderIndex.class, null);
	}

	private void checkBeforeConfirm() {
		// The texts are copied into fields so validation and submission use the same snapshot of
		// the input.
		traineeNumber = traineeNum.getText().toString();
		password = pwd.getText().toString();

		if (isInputValid()) {
			submitTraineeInfo();
		}
	}

	private boolean isInputValid() {
		boolean valid = false;

		// Only the first failing check shows a hint; with no school and an empty number, only the
		// school hint appears.
		if (selectedSchool == null) {
			showToast(R.string.hint_select_driving_school);
		} else if (isEmpty(traineeNumber)) {
			showToast(R.string.hint_invalid_trainee_num);
		} else if (isEmpty(password)) {
			showToast(R.string.hint_invalid_password);
		} else {
			valid = true;
		}

		return valid;
	}

	private void submitTraineeInfo() {
		loadData(F.API.POST_STUDENT_PROFILE,
				new String[] { "drivingSchoolId", "studentNum", "password" },
				new String[] { selectedSchool.getDrivingSchoolId() + "",
						traineeNumber, password }, true);
	}

	@Override
	protected void disposeResult(F.API api, String response) {
		super.disposeResult(api, response);
		// A null response skips all handling here, after the superclass call.
		if (response != null) {
			switch (api) {
			case POST_STUDENT_PROFILE:
				try {
					// A parse failure, or any exception from using the result, lands in the catch
					// and shows error_data instead.
					Result resultSubmit = fromJson(response, Result.class);
					showToast(resultSubmit.getFriendlyMessage());
					if (resultSubmit.isSuccess()) {
						// The user type changes only when the server reports success, and before
						// the screen switches.
						F.updateUserType(Extra.UserType.TRAINEE.getType());
						switchActivityAndFinish(ActOrder4Trainee.class, null);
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
	}

}
