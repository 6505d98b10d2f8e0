/*
 * Gives fragments shared helpers that run through the Context stored in onAttach: a progress
 * overlay, toasts, hint and confirm dialogs, starting activities, and preference and JSON helpers
 * that forward to F. showProgressHUD must run before setMessage or dismissProgressHUD, since only
 * it creates the overlay.
 */
package com.vallazo.cclife.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.util.MToast;
import com.vallazo.cclife.view.HintDialog;
import com.vallazo.cclife.view.NewAlertDialog;
import com.vallazo.cclife.view.ProgressHUD;

import java.lang.reflect.Type;

/**
 * 基础Fragment类--通用的无逻辑代码
 */
public class FragBase extends Fragment implements DialogInterface.OnCancelListener {
	/**
	 * Set in onAttach; the helpers below use it, so they need the fragment attached.
	 */
	protected Context mContext;
	/**
	 * Holds only the latest overlay; each show replaces the reference.
	 */
	private ProgressHUD mProgressHUD;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}
	
	protected void showProgressHUD() {
		showProgressHUD(R.string.hint_when_loading);
	}
	
	/**
	 * This fragment is passed as the cancel listener, so cancelling the overlay routes to onCancel
	 * and dismisses it.
	 */
	protected void showProgressHUD(int resid) {
		mProgressHUD = ProgressHUD.show(mContext, mContext.getString(resid), true, true, this);
	}
	
	protected void setMessage(String message) {
		mProgressHUD.setMessage(message);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dismissProgressHUD();
	}
	
	protected void dismissProgressHUD() {
		mProgressHUD.dismiss();
	}
	
	protected void showToast(int resId) {
		MToast.showText(mContext, resId);
	}
	
	protected void showToast(String msg) {
		MToast.showText(mContext, msg);
	}
	
	/**
	 * The resource overloads resolve text with Fragment.getString and delegate to the String
	 * forms.
	 */
	protected void showHintDialog(int resId, HintDialog.OnHintListener l) {
		showHintDialog(getString(resId), l);
	}
	
	protected void showHintDialog(String text, HintDialog.OnHintListener l) {
		new HintDialog(mContext, text, l).show();
	}
	
	protected void showNewAlertDialog(int resId, NewAlertDialog.OnNewAlertDialogListener l) {
		showNewAlertDialog(getString(resId), l);
	}
	
	protected void showNewAlertDialog(String text, NewAlertDialog.OnNewAlertDialogListener l) {
		new NewAlertDialog(mContext, text, l).show();
	}
	
	protected void switchActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(mContext, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mContext.startActivity(intent);
	}

	protected void putString(String key, String value) {
		F.putString(key, value);
	}
	
	/**
	 * Not Fragment.getString: this two-argument form reads a stored value through F with a
	 * default.
	 */
	protected String getString(String key, String defValue) {
		return F.getString(key, defValue);
	}
	
	protected void putBoolean(String key, boolean value) {
		F.putBoolean(key, value);
	}
	
	protected boolean getBoolean(String key, boolean defValue) {
		return F.getBoolean(key, defValue);
	}
	
	protected String toJson(Object src) {
		return F.toJson(src);
	}
	
	/**
	 * Static, so it needs no attached Context.
	 */
	protected static <T> T fromJson(String json, Class<T> classOfT) {
		return F.fromJson(json, classOfT);
	}
	
	protected static <T> T fromJson(String json, Type typeOfT) {
		return F.fromJson(json, typeOfT);
	}
}
