/*
 * Feedback screen that reads an advice text and a phone number and checks that the advice is
 * non-empty and the number passes PhoneUtil.isMobileNum. It then sends both through loadData as
 * the FEEDBACK API with the progress HUD shown. On a reply, success opens a HintDialog whose
 * onHint callback clears both inputs, while any other parsed reply shows the server message as a
 * toast.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.result.Result;
import com.vallazo.cclife.util.PhoneUtil;
import com.vallazo.cclife.view.HeadView;
import com.vallazo.cclife.view.HintDialog;

/**
 * Activity for 意见反馈
 */
public class ActFeedback extends ActDataload implements View.OnClickListener, HintDialog.OnHintListener{
    private EditText advice;
    private EditText phone;

    /**
     * Snapshots of the input fields, taken at submit time and read by isInputValid.
     */
    private String comments;
    private String contactNum;
    private HeadView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        init();
    }

    private void init() {
        initViews();
        setListener();
    }


    private void initViews() {
        header = (HeadView) findViewById(R.id.feedback_header);
        advice = (EditText) findViewById(R.id.feedback_advice);
        phone = (EditText) findViewById(R.id.feedback_phone);

    }

    private void setListener() {
        header.setOnBackListener(this);
        // The clear and submit buttons share this activity as listener and are told apart by id in
        // onClick.
        int[] resIds = new int[]{R.id.feedback_btn_clear, R.id.feedback_btn_submit};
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
            case R.id.feedback_btn_clear:
                clearInput();
                break;
            case R.id.feedback_btn_submit:
                submitAdvice();
                break;
            default:
                break;
        }
    }

    private void clearInput(){
        advice.setText("");
        phone.setText("");
    }

    private void submitAdvice() {
        comments = advice.getText().toString();
        contactNum = phone.getText().toString();
        if (isInputValid()) {
            // Keys and values line up by index, and contactEmail is always sent as an empty
            // string.
            loadData(F.API.FEEDBACK, new String[]{"comments", "contactEmail", "contactNum"},
                    new String[]{comments, "", contactNum}, true);
        }
    }

    private boolean isInputValid(){
        boolean valid = false;
        // Advice is checked before the phone number, so when both are bad only the advice hint is
        // shown.
        if (isEmpty(comments)){
            showToast(R.string.hint_invalid_advice);
        }else if(!PhoneUtil.isMobileNum(contactNum)){
            showToast(R.string.hint_invalid_phone_num);
        }else{
            valid = true;
        }
        return valid;
    }

    @Override
    protected void disposeResult(F.API api, String result) {
        // The parent hook is empty, and auth-token rejections were already filtered out before
        // this method runs.
        super.disposeResult(api, result);
        if (result != null) {
            switch (api) {
                case FEEDBACK:
                    try {
                        Result resultObj = fromJson(result, Result.class);
                        if (resultObj.isSuccess()) {
                            // This activity is registered as the dialog's listener, so its onHint
                            // clears the form after a successful submission.
                            new HintDialog(this, resultObj.getFriendlyMessage(),this).show();
                        } else {
                            showToast(resultObj.getFriendlyMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed as a Result ends here with a generic
                        // data-error toast.
                        showToast(R.string.error_data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onHint() {
        clearInput();
    }
}
