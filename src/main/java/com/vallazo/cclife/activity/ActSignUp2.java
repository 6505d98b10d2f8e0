/*
 * Runs the second sign-up screen: it takes the first screen's values from the intent extras, asks
 * for a password twice and validates everything before registering. Results arrive in
 * disposeResult, switched on the API. A successful REGISTER stores the returned token with
 * F.setAuthToken and then requests GET_PROFILE. A successful GET_PROFILE logs the user in with
 * F.login, brings ActLogin to the front and finishes this screen. So the order is register, then
 * store the token, then fetch the profile, then log in.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Key;
import com.vallazo.cclife.model.User;
import com.vallazo.cclife.result.ResultGetProfile;
import com.vallazo.cclife.result.ResultToken;
import com.vallazo.cclife.util.PhoneUtil;
import com.vallazo.cclife.view.HeadView;

/**
 * 注册2/2 设置密码
 * 
 */
public class ActSignUp2 extends ActDataload implements View.OnClickListener {

    private String password;
    private String confirmPassword;

    private String name;
    private int genderType;
    private String phoneNum;
    private String shortMsgCode;

    private HeadView header;
    private EditText pwd, confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign_up_2);
        init();
    }

    private void init() {
        loadExtraData();
        initViews();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, the strings stay null and genderType stays 0.
        if (bundle != null) {
            phoneNum = bundle.getString(Key.PHONE_NUM);
            name = bundle.getString(Key.NAME);
            shortMsgCode = bundle.getString(Key.SHORT_MSG_CODE);
            genderType = bundle.getInt(Key.GENDER);
        }
    }

    private void initViews() {
        header = (HeadView) findViewById(R.id.sign_up_header);
        pwd = (EditText) findViewById(R.id.sign_up_password);
        confirmPwd = (EditText) findViewById(R.id.sign_up_confirm_password);
    }

    private void setListener() {
        header.setOnBackListener(this);

        findViewById(R.id.sign_up_btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ab_back:// 返回上一页
            onBackPressed();
            break;
        case R.id.sign_up_btn_finish:// 完成
            checkBeforeSignUp();
            break;
        default:
            break;
        }
    }

    private void checkBeforeSignUp() {
        password = pwd.getText().toString();
        confirmPassword = confirmPwd.getText().toString();

        if (isInputValid()) {
            signUp();
        }
    }

    /**
     * Repeats the first screen's name and code checks and adds the phone check that screen skipped
     * on its next step. The password must be 6 to 20 characters inclusive, so 5 or 21 fail and 6
     * or 20 pass, and the confirmation must match it exactly, case included. Only the first
     * failing check shows a message.
     */
    private boolean isInputValid() {
        boolean valid = false;
        if (!PhoneUtil.isMobileNum(phoneNum)) {
            showToast(R.string.hint_invalid_phone_num);
        } else if (isEmpty(name)) {
            showToast(R.string.hint_invalid_user_name);
        } else if (isEmpty(shortMsgCode) || shortMsgCode.length() != 6) {
            showToast(R.string.hint_invalid_verification_code);
        } else if (isEmpty(password)) {
            showToast(R.string.hint_invalid_password);
        } else if (password.length() < 6 || password.length() > 20) {
            showToast(R.string.hint_invalid_password_length);
        } else if (!password.equals(confirmPassword)) {
            showToast(R.string.hint_invalid_inconsistent_password);
        } else {
            valid = true;
        }
        return valid;
    }

    private void signUp() {
        // The names and values are matched by index, so the two arrays must keep the same order;
        // genderType goes as text, for example 1 becomes "1".
        loadData(
                F.API.REGISTER,
                new String[] { "phoneNum", "name", "password", "confirmPassword", "shortMsgCode",
                        "gender" },
                new String[] { phoneNum, name, password, confirmPassword, shortMsgCode,
                        genderType + "" }, true);
    }

    /* 获取用户信息 */
    private void getProfile() {
        // Called only from the REGISTER branch, after the auth token has been stored.
        loadData(F.API.GET_PROFILE, new String[] {}, new String[] { "" }, true);
    }

    /* 结果处理 */
    @Override
    protected void disposeResult(F.API api, String json) {
        // The superclass sees every result first, including a null one, which then ends handling
        // here.
        super.disposeResult(api, json);
        if (json == null)
            return;

        switch (api) {
        case REGISTER:// 注册命令
            try {
                ResultToken resultRegister = fromJson(json, ResultToken.class);
                // The server's message is shown whether registration succeeded or failed.
                showToast(resultRegister.getFriendlyMessage());

                if (resultRegister.isSuccess()) {
                    // The token is stored before getProfile runs, so the profile request comes
                    // after it.
                    F.setAuthToken(resultRegister.getData().getToken());
                    getProfile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.error_data);
            }
            break;
        case GET_PROFILE:// 获取用户信息
            try {
                ResultGetProfile resultGetProfile = fromJson(json, ResultGetProfile.class);
                if (!resultGetProfile.isSuccess()) {
                    showToast(resultGetProfile.getFriendlyMessage());
                } else {
                    User user = resultGetProfile.getData();
                    // The user is logged in before leaving, so ActLogin is brought forward only
                    // after F.login has run.
                    F.login(user);
                    switchActivityReorder2Front(ActLogin.class);
                    finish();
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
