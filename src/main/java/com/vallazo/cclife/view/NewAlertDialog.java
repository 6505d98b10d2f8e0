/*
 * Shows a title-less alert with one message and OK/cancel buttons, passes the choice to an
 * optional listener, then closes. The message can be replaced later through either setMessage
 * overload.
 */
package com.vallazo.cclife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.vallazo.cclife.R;

public class NewAlertDialog extends Dialog implements OnClickListener {
	private TextView message;
	private OnNewAlertDialogListener listener;

	public NewAlertDialog(Context context, String msg, OnNewAlertDialogListener listener) {
		super(context);
		this.listener = listener;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.new_alert_dialog);
		View view = this.getWindow().getDecorView();
		view.setBackgroundResource(android.R.color.transparent);
		message = (TextView) view.findViewById(R.id.new_alert_message);
		// Goes through setMessage so the constructor and later callers fill the text the same way.
		setMessage(msg);
		setCanceledOnTouchOutside(true);
		setListener();
	}
	
	private void setListener() {
		for (int id : new int[] {R.id.new_alert_ok, R.id.new_alert_cancel}) {
			findViewById(id).setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View view) {
		// With a null listener a tap only dismisses; otherwise onConfirm or onCancel runs before
		// dismiss.
		if(null == listener) {
			dismiss();
		}else {
			switch (view.getId()) {
			case R.id.new_alert_ok:
				listener.onConfirm();
				break;
			case R.id.new_alert_cancel:
				listener.onCancel();
				break;
			default:
				break;
			}
			dismiss();
		}
	}
	
	public void setMessage(String msg) {
		message.setText(msg);
	}
	
	/**
	 * Takes a string resource id rather than literal text.
	 */
	public void setMessage(int resid) {
		message.setText(resid);
	}

	public interface OnNewAlertDialogListener {
		public void onConfirm();
		public void onCancel();
	}
}
