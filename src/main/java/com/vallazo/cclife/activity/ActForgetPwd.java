/*
 * Password-reset screen: the user enters a phone number, a verification code, and a new password
 * twice. The code request goes through the inherited getShortMsgCode, with the code type supplied
 * by getShortMsgType. Submitting copies all four inputs into fields and checks them locally. If
 * they pass, it sends a FORGET_PASSWORD request through loadData. The reply reaches disposeResult,
 * which shows the server's message and closes the screen only when the reset succeeded.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Extra;
import com.vallazo.cclife.result.Result;
import com.vallazo.cclife.util.PhoneUtil;
import com.vallazo.cclife.view.HeadView;

/**
 * 忘记密码
 * <p>
 * Password-reset screen; the short-message code sending is inherited from ActShortMsgCodeSend,
 * which reads btnShortMsgCode and getShortMsgType.
 */
public class ActForgetPwd extends ActShortMsgCodeSend implements View.OnClickListener {
    private HeadView header;
    private EditText mobile, verCode, newPwd, confirmPwd;
    /**
     * Snapshots of the inputs, taken on each click; submit sends these copies, not the live
     * EditText contents.
     */
    private String phoneNum, shortMsgCode, newPassword, confirmNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_pwd);
        init();
    }

    private void init() {
        initViews();
        setListener();
    }

    private void initViews() {
        header = (HeadView) findViewById(R.id.forget_pwd_header);
        mobile = (EditText) findViewById(R.id.forget_pwd_mobile);
        verCode = (EditText) findViewById(R.id.forget_pwd_verification_code);
        // This field is inherited rather than local, so it must be assigned during onCreate,
        // before any code request can run.
        btnShortMsgCode = (Button) findViewById(R.id.forget_pwd_verificate);
        newPwd = (EditText) findViewById(R.id.forget_pwd_new_password);
        confirmPwd = (EditText) findViewById(R.id.forget_pwd_confirm_password);
    }

    private void setListener() {
        // Header clicks arrive in onClick under the ids ab_back and ab_right_menu.
        header.setOnBackListener(this);
        header.setOnRightMenuListener(this);
        int[] resIds = {R.id.forget_pwd_verificate, R.id.forget_pwd_submit};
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
            case R.id.ab_right_menu:
                // The header's right menu leads to sign-up, not to a reset step.
                switchActivity(ActSignUp1.class, null);
                break;
            case R.id.forget_pwd_verificate:
                checkBeforeRequestVerification();
                break;
            case R.id.forget_pwd_submit:
                checkBeforeSubmit();
                break;
        }
    }


    /**
     * The phone number is format-checked only here; isInputValid does not re-check it at submit
     * time.
     */
    private void checkBeforeRequestVerification() {
        phoneNum = mobile.getText().toString();
        if (!PhoneUtil.isMobileNum(phoneNum)) {
            showToast(R.string.hint_invalid_phone_num);
        } else {
            getShortMsgCode(phoneNum);
        }
    }

    @Override
    protected Extra.ShortMsgType getShortMsgType() {
        return Extra.ShortMsgType.FORGET_PASSWORD;
    }

    private void checkBeforeSubmit() {
        phoneNum = mobile.getText().toString();
        shortMsgCode = verCode.getText().toString();
        newPassword = newPwd.getText().toString();
        confirmNewPassword = confirmPwd.getText().toString();
        if (isInputValid()) {
            submit();
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure shows a toast. For example, code
     * "12345" fails the six-character check; password "abc" fails the 6–20 length check; "abcdef"
     * confirmed as "abcdeg" fails the match check.
     */
    private boolean isInputValid() {
        boolean isValid = false;
        if (isEmpty(shortMsgCode) || shortMsgCode.length() != 6) {
            showToast(R.string.hint_invalid_verification_code);
        } else if (isEmpty(newPassword)) {
            showToast(R.string.hint_invalid_new_password);
        } else if (newPassword.length() < 6 || newPassword.length() > 20) {
            showToast(R.string.hint_invalid_password_length);
        } else if (!confirmNewPassword.equals(newPassword)) {
            showToast(R.string.hint_invalid_inconsistent_password);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 提交重置密码的请求
     */
    private void submit() {
        // Parameter names pair with values by index, so both arrays must keep the same length and
        // order.
        loadData(F.API.FORGET_PASSWORD, new String[]{"phoneNum", "newPassword", "confirmNewPassword", "shortMsgCode"}, new String[]{phoneNum, newPassword, confirmNewPassword, shortMsgCode}, true);
    }

    @Override
    protected void disposeResult(F.API api, String response) {
        // The superclass handles the response first; a null response skips all parsing here.
        super.disposeResult(api, response);
        if (response != null) {
            switch (api) {
                case FORGET_PASSWORD:
                    try {
                        Result result = fromJson(response, Result.class);
                        // The friendly message is shown on both success and failure, but finish
                        // runs only on success.
                        showToast(result.getFriendlyMessage());
                        if (result.isSuccess()) {
                            finish();
                        }
                    } catch (Exception e) {
                        // Any parse or field error falls back to a generic data-error toast.
                        e.printStackTrace();
                        showToast(R.string.error_data);
                    }
                    break;
            }
        }
    }
}
