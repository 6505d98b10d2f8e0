/*
 * Titleless dialog that shows a message, given as text or as a string resource, with one confirm
 * button. Confirm calls the listener's onHint and then dismisses. With no listener, confirm only
 * dismisses.
 */
package com.vallazo.cclife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallazo.cclife.R;

public class HintDialog extends Dialog implements View.OnClickListener {

    private OnHintListener listener;
    private TextView message;

    public HintDialog(Context context, int resId, OnHintListener listener) {
        // Resolves the resource to text and delegates, so both constructors share one setup path.
        this(context, context.getString(resId), listener);
    }

    public HintDialog(Context context, String msg, OnHintListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hint_dialog);
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setBackgroundResource(android.R.color.transparent);
        // message must be looked up after setContentView, because setMessage dereferences it on
        // the next line.
        message = (TextView) decorView.findViewById(R.id.hint_message);
        setMessage(msg);
        /* 设置点击外部能否取消 */
        setCanceledOnTouchOutside(true);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.hint_btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
            return;
        }
        // Only the confirm button has this click listener, so the shown setup never reaches the
        // default branch, which would leave the dialog open.
        switch (v.getId()) {
        case R.id.hint_btn_confirm:
            listener.onHint();
            dismiss();
            break;
        default:
            break;
        }
    }

    public interface OnHintListener {
        public void onHint();
    }

    /**
     * Can be called after construction to replace the text the dialog shows.
     */
    public void setMessage(String msg) {
        message.setText(msg);
    }

    public void setMessage(int resid) {
        message.setText(resid);
    }
}
