/*
 * Wheel adapter over DrivingSchool entries; the base ListWheelAdapter does the work, and this
 * class labels each item with its school name.
 */
package com.vallazo.cclife.adapter;

import android.content.Context;

import com.vallazo.cclife.model.DrivingSchool;
import com.vallazo.cclife.wheel.adapter.ListWheelAdapter;

import java.util.List;

/**
 * 驾校滚轮适配器
 */
public class AdaDrivingSchool extends ListWheelAdapter<DrivingSchool> {

	public AdaDrivingSchool(Context context, List<DrivingSchool> list) {
		super(context, list);
	}

	@Override
	protected String getItemText(DrivingSchool item) {
		return item.getSchoolName();
	}
}
