/*
 * Runs the login screen: it checks the phone number and password locally, sends a LOGIN request,
 * stores the returned token, then asks for the profile. Requests go out through loadData and their
 * replies come back in disposeResult keyed by API, so LOGIN is always answered before GET_PROFILE
 * is sent. Only a successful profile reply hands the user to F.login and closes the screen with
 * RESULT_OK for the caller.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.vallazo.cclife.F;
import com.vallazo.cclife.F.API;
import com.vallazo.cclife.R;
import com.vallazo.cclife.model.User;
import com.vallazo.cclife.result.ResultGetProfile;
import com.vallazo.cclife.result.ResultToken;
import com.vallazo.cclife.util.PhoneUtil;
import com.vallazo.cclife.view.HeadView;

public class ActLogin extends ActDataload implements OnClickListener {

	private EditText mobile, pwd;
	private String phoneNum, password;
	private HeadView header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		init();
	}

	private void init() {
		initViews();
		setListener();
	}

	private void initViews() {
		header = (HeadView) findViewById(R.id.login_header);
		mobile = (EditText) findViewById(R.id.login_mobile);
		pwd = (EditText) findViewById(R.id.login_password);
	}

	private void setListener() {
		header.setOnBackListener(this);
		header.setOnRightMenuListener(this);
		// Only these two buttons are wired here; the header's back and right-menu taps arrive with
		// the ids ab_back and ab_right_menu handled in onClick.
		for (int id : new int[] { R.id.login_forget_password, R.id.login_btn_login })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Whenever the screen comes back to the front with a user already logged in, it reports
		// success at once rather than asking again.
		if (F.isLogin()) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_back:
			onBackPressed();
			break;
		case R.id.ab_right_menu:
			switchActivity(ActSignUp1.class, null);
			break;
		case R.id.login_forget_password:
			switchActivity(ActForgetPwd.class, null);
			break;
		case R.id.login_btn_login:
			checkBeforeLogin();
			break;
		}
	}

	private void checkBeforeLogin() {
		// Snapshots the input into fields so validation and login() read the same values.
		phoneNum = mobile.getText().toString();
		password = pwd.getText().toString();
		if (isInputValid()) {
			login();
		}
	}

	private boolean isInputValid() {
		boolean valid = false;
		// Checks run in order and only the first failure shows a toast; a 5- or 21-character
		// password reaches the length check, while 6 to 20 characters inclusive pass.
		if (!PhoneUtil.isMobileNum(phoneNum))
			showToast(R.string.hint_invalid_phone_num);
		else if (isEmpty(password))
			showToast(R.string.hint_invalid_password);
		else if (password.length() < 6 || password.length() > 20)
			showToast(R.string.hint_invalid_password_length);
		else
			valid = true;
		return valid;
	}

	private void login() {
		loadData(API.LOGIN, new String[] { "phoneNum", "password" }, new String[] { phoneNum, password }, true);
	}

	private void getProfile() {
		// Sent only after the token is stored, so it passes no parameter names of its own.
		loadData(API.GET_PROFILE, new String[] {}, new String[] { "" }, true);
	}

	@Override
	protected void disposeResult(API api, String response) {
		super.disposeResult(api, response);
		// A null response skips both handlers, leaving the screen open.
		if (response != null)
			switch (api) {
			case LOGIN: {
				try {
					ResultToken resultLogin = fromJson(response, ResultToken.class);
					// The server message is shown whether or not the login succeeded.
					showToast(resultLogin.getFriendlyMessage());
					if (resultLogin.isSuccess()) {
						// The token must be set before getProfile() so the profile request runs as
						// this user.
						F.setAuthToken(resultLogin.getData().getToken());
						getProfile();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parsing failure or missing data lands here; the screen stays open for
					// another try.
					showToast(R.string.error_data);
				}
			}
				break;
			case GET_PROFILE: {
				try {
					ResultGetProfile resultGetProfile = fromJson(response, ResultGetProfile.class);
					// A failed profile reply keeps the user on this screen even though the token
					// is already stored.
					if (!resultGetProfile.isSuccess())
						showToast(resultGetProfile.getFriendlyMessage());
					else {
						User user = resultGetProfile.getData();
						F.login(user);

						setResult(RESULT_OK);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.error_data);
				}
			}
				break;
			default:
				break;
			}
	}
}
