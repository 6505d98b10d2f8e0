/*
 * Builds and shows a dialog with no title, holding a spinner next to a message, all made in code.
 * setMessage needs mMessage, which only show() creates, so a dialog made by the plain constructor
 * must go through show() before setMessage is called.
 */
package com.vallazo.cclife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner and a message.
 */
public class ProgressHUD extends Dialog {
	private TextView mMessage;

	public ProgressHUD(Context context) {
		super(context);
		// The title feature has to be dropped before any content is set, which the constructor
		// does ahead of setContentView in show.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		ProgressHUD hud = new ProgressHUD(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 16 dp in pixels; at density 3 this pads by 48 px.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(indeterminate);
		layout.addView(bar);
		hud.mMessage = new TextView(context);
		hud.mMessage.setPadding(pad, 0, 0, 0);
		layout.addView(hud.mMessage);
		hud.setContentView(layout);
		hud.setMessage(message);
		hud.setCancelable(cancelable);
		hud.setOnCancelListener(cancelListener);
		hud.show();
		return hud;
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}
}
