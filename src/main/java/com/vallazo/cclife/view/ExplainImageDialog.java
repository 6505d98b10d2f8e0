/*
 * Shows the explain_dialog layout as a titleless dialog with a transparent window background. It
 * closes on back press or on a touch outside it.
 */
package com.vallazo.cclife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.vallazo.cclife.R;

public class ExplainImageDialog extends Dialog {

    public ExplainImageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.explain_dialog);
        getWindow().getDecorView().setBackgroundResource(
                android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

}
