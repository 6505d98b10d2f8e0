/*
 * Base activity for the app's screens, holding shared plumbing: a cancelable loading HUD, short
 * toasts, hint dialogs, intent helpers that attach an optional Bundle, and JSON conversion routed
 * through F. Subclasses call showProgressHUD before a request and dismissProgressHUD when it ends.
 * Cancelling the HUD comes back through onCancel, which only dismisses it.
 */
package com.vallazo.cclife.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.util.MToast;
import com.vallazo.cclife.view.HintDialog;
import com.vallazo.cclife.view.ProgressHUD;

import java.lang.reflect.Type;

/**
 * 基础Activity类--通用的无逻辑代码
 */
public class ActBase extends FragmentActivity implements DialogInterface.OnCancelListener {
    /**
     * Holds the HUD shown most recently; each showProgressHUD call replaces it, so
     * dismissProgressHUD closes only the latest one.
     */
    private ProgressHUD mProgressHUD;

    protected void showProgressHUD() {
        // 可取消，取消只关闭HUD，不取消已发出的请求
        mProgressHUD = ProgressHUD.show(this, getString(R.string.hint_when_loading), true, true, this);
    }

    /**
     * This activity is passed to ProgressHUD.show as the cancel listener, so cancelling the HUD
     * lands here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgressHUD();
    }

    protected void dismissProgressHUD() {
        mProgressHUD.dismiss();
    }

    protected void showToast(int resId) {
        MToast.showText(this, resId);
    }

    protected void showToast(String msg) {
        MToast.showText(this, msg);
    }

    protected void showHintDialog(int resId, HintDialog.OnHintListener l) {
        showHintDialog(getString(resId), l);
    }

    protected void showHintDialog(String text, HintDialog.OnHintListener l) {
        new HintDialog(this, text, l).show();
    }

    protected void switchActivity(Class<?> cls, Bundle bundle) {
        startActivity(newIntent(cls, bundle));
    }

    protected void switchActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        startActivityForResult(newIntent(cls, bundle), requestCode);
    }

    /**
     * Starts the target first and then finishes this one, so the new screen takes the current
     * one's place in the back stack.
     */
    protected void switchActivityAndFinish(Class<?> cls, Bundle bundle) {
        switchActivity(cls, bundle);
        finish();
    }

    /**
     * 将已运行的Activity移到前台
     */
    protected void switchActivityReorder2Front(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * A null bundle yields a plain intent with no extras.
     */
    private Intent newIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * True for null or zero length; whitespace-only text such as " " counts as non-empty.
     */
    protected boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    protected String toJson(Object src) {
        return F.toJson(src);
    }

    /**
     * Static so that anonymous listeners and static code can parse without an activity reference;
     * the Type overload serves generic targets such as lists.
     */
    protected static <T> T fromJson(String json, Class<T> classOfT) {
        return F.fromJson(json, classOfT);
    }

    protected static <T> T fromJson(String json, Type typeOfT) {
        return F.fromJson(json, typeOfT);
    }
}
