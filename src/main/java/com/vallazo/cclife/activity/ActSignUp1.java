/*
 * Runs the first of two sign-up screens, where the user enters a name, gender, mobile number and
 * SMS verification code. Tapping the code button checks the number, then calls the inherited
 * getShortMsgCode, and getShortMsgType tags that request as REGISTER. Tapping next re-reads the
 * inputs and validates them. If they pass, it hands all four values to ActSignUp2 in a Bundle.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Extra;
import com.vallazo.cclife.constants.Key;
import com.vallazo.cclife.util.PhoneUtil;
import com.vallazo.cclife.view.GenderSelectDialog;
import com.vallazo.cclife.view.HeadView;

/**
 * 注册1/2 个人信息
 * 
 */
public class ActSignUp1 extends ActShortMsgCodeSend implements View.OnClickListener,
        GenderSelectDialog.OnGenderSelectListener {

    private String name;
    /**
     * Sent as-is if the gender dialog is never opened, and replaced only through onGenderSelect.
     */
    private int genderType = 1;
    private String phoneNum;
    private String shortMsgCode;

    private HeadView header;
    private EditText userName, mobile, verCode;
    private TextView gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign_up_1);
        init();
    }

    private void init() {
        initViews();
        setListener();
    }

    private void initViews() {
        header = (HeadView) findViewById(R.id.sign_up_header);
        userName = (EditText) findViewById(R.id.sign_up_name);
        gender = (TextView) findViewById(R.id.sign_up_gender);
        mobile = (EditText) findViewById(R.id.sign_up_mobile);
        verCode = (EditText) findViewById(R.id.sign_up_verification_code);
        // btnShortMsgCode is not declared here; this assigns the inherited field to the layout's
        // code button.
        btnShortMsgCode = (Button) findViewById(R.id.sign_up_verificate);
    }

    private void setListener() {
        // The header's back button reaches onClick, where the ab_back case handles it; the loop
        // below covers only this layout's own three views.
        header.setOnBackListener(this);

        int[] resIds = new int[] { R.id.sign_up_gender_container, R.id.sign_up_verificate,
                R.id.sign_up_btn_sign_up };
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
        case R.id.sign_up_gender_container:// 性别
            showGenderSelectDialog();
            break;
        case R.id.sign_up_verificate:// 请求验证码
            checkBeforeRequestVerification();
            break;
        case R.id.sign_up_btn_sign_up:// 下一步
            checkBeforeGo2Next();
            break;
        default:
            break;
        }
    }

    private void showGenderSelectDialog() {
        new GenderSelectDialog(this, this).show();
    }

    @Override
    public void onGenderSelect(Extra.GenderType type) {
        genderType = type.getType();
        gender.setText(type.getGender());
    }

    private void checkBeforeRequestVerification() {
        // The number is stored when the code is requested, but checkBeforeGo2Next reads it again,
        // so the number sent on may differ from the one the code went to.
        phoneNum = mobile.getText().toString();
        if (!PhoneUtil.isMobileNum(phoneNum)) {
            showToast(R.string.hint_invalid_phone_num);
        } else {
            getShortMsgCode(phoneNum);
        }
    }

    @Override
    protected Extra.ShortMsgType getShortMsgType() {
        return Extra.ShortMsgType.REGISTER;
    }

    private void checkBeforeGo2Next() {
        // Each tap re-reads every field, so edits made after a failed attempt are picked up.
        name = userName.getText().toString();
        phoneNum = mobile.getText().toString();
        shortMsgCode = verCode.getText().toString();

        if (isInputValid()) {
            switch2Next();
        }
    }

    /**
     * Checks run in order and only the first failure shows a message; the code must be exactly 6
     * characters, so "12345" fails and "123456" passes. The phone number is not checked here, only
     * again on the next screen.
     */
    private boolean isInputValid() {
        boolean valid = false;

        if (isEmpty(name)) {
            showToast(R.string.hint_invalid_user_name);
        } else if (isEmpty(shortMsgCode) || shortMsgCode.length() != 6) {
            showToast(R.string.hint_invalid_verification_code);
        } else {
            valid = true;
        }
        return valid;
    }

    private void switch2Next() {
        Bundle extras = new Bundle();
        // These keys are the ones ActSignUp2.loadExtraData reads back.
        extras.putString(Key.NAME, name);
        extras.putInt(Key.GENDER, genderType);
        extras.putString(Key.PHONE_NUM, phoneNum);
        extras.putString(Key.SHORT_MSG_CODE, shortMsgCode);
        switchActivity(ActSignUp2.class, extras);
    }

}
