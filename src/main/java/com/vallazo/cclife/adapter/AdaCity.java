/*
 * Wheel adapter over City entries; ListWheelAdapter does the rest, and this class labels each item
 * with getName.
 */
package com.vallazo.cclife.adapter;

import android.content.Context;

import com.vallazo.cclife.model.City;
import com.vallazo.cclife.wheel.adapter.ListWheelAdapter;

import java.util.List;

/**
 * 城市滚轮适配器
 */
public class AdaCity extends ListWheelAdapter<City> {

	public AdaCity(Context context, List<City> list) {
		super(context, list);
	}

	@Override
	protected String getItemText(City item) {
		return item.getName();
	}
}
