/*
 * Titleless dialog offering male and female buttons. A click reports the matching Extra.GenderType
 * to the listener and then closes the dialog.
 */
package com.vallazo.cclife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Extra;

public class GenderSelectDialog extends Dialog implements View.OnClickListener {

    private OnGenderSelectListener listener;

    public GenderSelectDialog(Context context, OnGenderSelectListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gender_select_dialog);
        getWindow().getDecorView().setBackgroundResource(
                android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        // Runs after setContentView because findViewById needs the inflated layout.
        setListener();
    }

    private void setListener() {
        int[] resIds = { R.id.gender_select_male, R.id.gender_select_female };
        for (int resId : resIds) {
            findViewById(resId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, a click only dismisses the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
        case R.id.gender_select_male:
            listener.onGenderSelect(Extra.GenderType.MALE);
            break;
        case R.id.gender_select_female:
            listener.onGenderSelect(Extra.GenderType.FEMALE);
            break;
        // Only the two buttons registered in setListener reach this switch, so default does
        // nothing but fall through to dismiss.
        default:
            break;
        }
        dismiss();
    }

    /**
     * Receives MALE or FEMALE exactly once per click, before the dialog is dismissed.
     */
    public interface OnGenderSelectListener {
        public void onGenderSelect(Extra.GenderType genderType);
    }
}
