/*
 * Base screen for requesting an SMS verification code. A subclass supplies the purpose through
 * getShortMsgType and assigns btnShortMsgCode. getShortMsgCode sends the phone number with that
 * type. A successful SHORT_MSG_CODE reply starts a 60-second TimeCount, which disables the button
 * and shows the seconds left until it is re-enabled. onDestroy cancels a running countdown.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Extra;
import com.vallazo.cclife.result.Result;

/**
 * 获取短信验证码界面基类
 */
public abstract class ActShortMsgCodeSend extends ActDataload {
    //倒计时总时间(MS)
    private static final long MILLIS_IN_FUTURE = 60000L;
    //倒计时间隔(MS)
    private static final long COUNT_DOWN_INTERVAL = 1000L;

    //获取短信验证码按钮
    protected Button btnShortMsgCode;
    //正在进行的倒计时，界面销毁时取消
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取短信验证码
     */
    protected void getShortMsgCode(String phoneNum) {
        loadData(F.API.SHORT_MSG_CODE,
                new String[]{"phoneNum", "behavior"},
                new String[]{phoneNum, getShortMsgType().getType()},
                true);
    }

    /**
     * 倒计时
     */
    protected void startCountDownForNextSend() {
        // btnShortMsgCode must already be assigned, because every tick and the finish write to it.
        timeCount = new TimeCount(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
        timeCount.start();//设置启用时间
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeCount stays null when no code was ever sent successfully. Cancelling stops ticks
        // from touching the button after the screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * 获取短信验证码类型
     */
    protected abstract Extra.ShortMsgType getShortMsgType();

    @Override
    protected void disposeResult(F.API api, String response) {
        super.disposeResult(api ,response);
        if (response == null) {
            return;
        }

        switch (api) {
            case SHORT_MSG_CODE://获取短信验证码成功
                // Any failure to parse or read the reply shows the generic data error instead of
                // crashing.
                try {
                    Result result = fromJson(response, Result.class);
                    showToast(result.getFriendlyMessage());
                    if (result.isSuccess()) {
                        startCountDownForNextSend();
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

    /**
     * 获取短信验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 正在倒计时
            btnShortMsgCode.setEnabled(false);
            // Integer division drops the remainder, so 59999 ms left shows "59秒".
            String waitStr = millisUntilFinished / 1000 + "秒";
            btnShortMsgCode.setText(waitStr);
        }

        @Override
        public void onFinish() {// 完成计时
            btnShortMsgCode.setEnabled(true);
            btnShortMsgCode.setText(R.string.btn_short_msg_code_text);
        }
    }
}
