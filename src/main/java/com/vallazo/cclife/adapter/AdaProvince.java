/*
 * Wheel adapter over Province entries; ListWheelAdapter does the rest, and this class labels each
 * item with getName.
 */
package com.vallazo.cclife.adapter;

import android.content.Context;

import com.vallazo.cclife.model.Province;
import com.vallazo.cclife.wheel.adapter.ListWheelAdapter;

import java.util.List;

/**
 * 省份滚轮适配器
 */
public class AdaProvince extends ListWheelAdapter<Province> {

	public AdaProvince(Context context, List<Province> list) {
		super(context, list);
	}

	@Override
	protected String getItemText(Province item) {
		return item.getName();
	}
}
