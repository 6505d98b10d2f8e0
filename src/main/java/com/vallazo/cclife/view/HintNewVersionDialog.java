/*
 * Shows a title-less dialog with a version label and update notes. It reports which of its two
 * buttons was tapped to an optional listener, then closes.
 */
package com.vallazo.cclife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.vallazo.cclife.R;

public class HintNewVersionDialog extends Dialog implements OnClickListener {
	private TextView versionName, message;
	private OnHintNewVersionListener listener;

	/**
	 * msg must hold at least two strings: msg[0] fills the version line and msg[1] fills the
	 * update notes, each after a fixed Chinese label.
	 */
	public HintNewVersionDialog(Context context, OnHintNewVersionListener listener, String... msg) {
		super(context);
		this.listener = listener;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hint_new_version_dialog);
		View view = this.getWindow().getDecorView();
		view.setBackgroundResource(android.R.color.transparent);
		versionName = (TextView) view.findViewById(R.id.hint_version_name);
		message = (TextView) view.findViewById(R.id.hint_update_message);
		versionName.setText("当前版本："+msg[0]);
		message.setText("更新内容：\n"+msg[1]);
		setCanceledOnTouchOutside(true);
		setListener();
	}
	
	private void setListener() {
		// Both buttons share this dialog as their click handler, and onClick tells them apart by
		// view id.
		for (int id : new int[] {R.id.hint_btn_download, R.id.hint_btn_download_cancel}) {
			findViewById(id).setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Without a listener any tap just closes the dialog; with one, the matching callback runs
		// first and dismiss follows.
		if(null == listener) {
			dismiss();
		}else {
			switch (view.getId()) {
			case R.id.hint_btn_download:
				listener.onConfirm();
				break;
			case R.id.hint_btn_download_cancel:
				listener.onCancel();
				break;
			default:
				break;
			}
			dismiss();
		}
	}

	public interface OnHintNewVersionListener {
		public void onConfirm();
		public void onCancel();
	}
}
