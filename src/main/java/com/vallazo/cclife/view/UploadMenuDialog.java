/*
 * Shows a menu that animates in from the bottom with three choices: take a picture, pick from the
 * gallery, or cancel. The tap is forwarded to a listener that is set after construction.
 */
package com.vallazo.cclife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.vallazo.cclife.R;

public class UploadMenuDialog extends Dialog implements OnClickListener {
	private OnUploadMenuSelectListener listener;

	public UploadMenuDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.upload_menu_dialog);
		View view = this.getWindow().getDecorView();
		view.setBackgroundResource(android.R.color.transparent);
		
		setCanceledOnTouchOutside(true);
		// Sets the MyDialogStyleBottom style as the window's enter and exit animation.
		this.getWindow().getAttributes().windowAnimations = R.style.MyDialogStyleBottom;
		
		setListener();
	}
	
	private void setListener() {
		// All three buttons route to onClick, which dispatches by view id.
		for (int id : new int[] { R.id.upload_take_picture, R.id.upload_from_gallary, R.id.upload_cancel }) {
			findViewById(id).setOnClickListener(this);
		}
	}
	
	/**
	 * 注册监听器
	 */
	public void setOnUploadMenuSelectListener(OnUploadMenuSelectListener listener) {
		// May be left unset or set to null; the menu then still closes on any tap.
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.upload_take_picture:
			if(null != listener) listener.takePicture();
			break;
		case R.id.upload_from_gallary:
			if(null != listener) listener.fromGallery();
			break;
		case R.id.upload_cancel:
			if(null != listener) listener.cancelUpload();
			break;
		}
		
		// Every registered button closes the menu after its callback, cancel included.
		dismiss();
	}
	
	/**
	 * 上传方式选择回调
	 */
	public interface OnUploadMenuSelectListener {
		/**
		 * 拍照
		 */
		public void takePicture();
		
		/**
		 * 从图片库读取
		 */
		public void fromGallery();
		
		/**
		 * 取消
		 */
		public void cancelUpload();
	}
}
