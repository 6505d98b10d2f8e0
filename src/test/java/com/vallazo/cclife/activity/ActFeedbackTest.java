/*
 * Drives the feedback form: submit fills the advice and phone fields and taps submit, reusing one
 * activity across the calls in a test. The first test follows a valid submission to the feedbacks
 * the backend stored and to the success dialog, whose confirm button empties the form. The second
 * test checks the toasts for empty advice and a bad phone, and then the clear button.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.R;
import com.vallazo.cclife.view.HintDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActFeedbackTest extends AppTestBase {

    private ActFeedback feedback;

    private void submit(String advice, String phone) {
        // The activity is built on the first call only, so later calls type into the same form.
        feedback = feedback != null ? feedback : Robolectric.buildActivity(ActFeedback.class).setup().get();
        field(R.id.feedback_advice).setText(advice);
        field(R.id.feedback_phone).setText(phone);
        feedback.findViewById(R.id.feedback_btn_submit).performClick();
    }

    private EditText field(int id) {
        return (EditText) feedback.findViewById(id);
    }

    @Test
    public void sendsAdviceAndPhoneAndTheSuccessDialogClearsTheForm() {
        // The nanoTime suffix makes the advice unique, so the filter finds this test's entry even
        // if the backend holds feedback from other tests.
        String advice = "希望增加夜间练车 " + System.nanoTime();
        submit(advice, "13912345678");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        JsonObject sent = backend.feedbacks.stream()
                .filter(f -> advice.equals(f.get("comments").getAsString())).findFirst().get();
        assertEquals("13912345678", sent.get("contactNum").getAsString());
        HintDialog dialog = (HintDialog) ShadowDialog.getLatestDialog();
        assertEquals("提交成功，感谢您的反馈", ((TextView) dialog.findViewById(R.id.hint_message)).getText().toString());
        dialog.findViewById(R.id.hint_btn_confirm).performClick();
        // Both fields are joined, so one assertion shows that both are empty.
        assertEquals("", field(R.id.feedback_advice).getText().toString() + field(R.id.feedback_phone).getText());
    }

    @Test
    public void refusesEmptyAdviceThenABadPhoneAndClearEmptiesBoth() {
        // The advice is checked before the phone, so a three-digit phone still gives the advice
        // toast.
        submit("", "139");
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        // 1391234567 has ten digits, one short of a mobile number, so the advice now passes and
        // the phone is refused.
        submit("建议", "1391234567");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // nothing was sent: no loading HUD came up
        assertNull(ShadowDialog.getLatestDialog());
        feedback.findViewById(R.id.feedback_btn_clear).performClick();
        assertEquals("", field(R.id.feedback_advice).getText().toString() + field(R.id.feedback_phone).getText());
    }
}
