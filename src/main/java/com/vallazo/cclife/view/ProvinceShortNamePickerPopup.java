/*
 * Shows a grid of province short names in a popup. Tapping a cell hands the matching CSYProvince
 * to the listener and closes the popup, while the cancel label just closes it. The same list
 * object feeds the grid adapter and the lookup in onItemClick, so grid positions map straight to
 * list indexes.
 */
package com.vallazo.cclife.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallazo.cclife.R;
import com.vallazo.cclife.adapter.AdaCSYProvinceShortNamePick;
import com.vallazo.cclife.model.CSYProvince;

import java.util.List;

public class ProvinceShortNamePickerPopup extends PopupWindow implements OnClickListener, OnItemClickListener {
	private Context mContext;
	private GridView gridView;
	private TextView btnCancel;
	private OnProvincePickListener listener;
	private List<CSYProvince> list;
	
	/**
	 * Leaves the popup without content, size or listeners.
	 */
	public ProvinceShortNamePickerPopup(Context context) {
		super(context);
	}
	
	public ProvinceShortNamePickerPopup(Context context, List<CSYProvince> list, int width, int height, OnProvincePickListener listener) {
		super(context);
		mContext = context;
		this.listener = listener;
		this.list = list;
		View view = LayoutInflater.from(mContext).inflate(R.layout.csy_province_pick, null);
		setContentView(view);
		
		gridView = (GridView) view.findViewById(R.id.csy_province_pick_grid);
		btnCancel = (TextView) view.findViewById(R.id.csy_province_pick_cancel);
		
		// 设置适配器
		gridView.setAdapter(new AdaCSYProvinceShortNamePick(mContext, list));
		gridView.setOnItemClickListener(this);
		btnCancel.setOnClickListener(this);
		
		setWidth(width);
		// Only half the given height is used, so 1920 becomes 960.
		setHeight(height / 2);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.PopupAnimation);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener is called before dismiss, so it runs while the popup is still showing.
		listener.provincePick(list.get(position));
		dismiss();
	}

	@Override
	public void onClick(View view) {
		// Only the cancel label is registered for clicks, so any other id falls through without
		// dismissing.
		switch (view.getId()) {
		case R.id.csy_province_pick_cancel:
			dismiss();
			break;
		}
	}
	
	/**
	 * 车牌短名称选择回调
	 */
	public interface OnProvincePickListener {
		/**
		 * 车牌短名称选择回调
		 */
		public void provincePick(CSYProvince province);
	}

}
