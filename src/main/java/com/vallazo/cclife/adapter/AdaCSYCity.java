/*
 * Wheel adapter over the violation service's cities; ListWheelAdapter does the rest, and this
 * class only labels each entry with its city_name.
 */
package com.vallazo.cclife.adapter;

import android.content.Context;

import com.vallazo.cclife.model.CSYCity;
import com.vallazo.cclife.wheel.adapter.ListWheelAdapter;

import java.util.List;

/**
 * 违章查询城市滚轮适配器
 */
public class AdaCSYCity extends ListWheelAdapter<CSYCity> {

	public AdaCSYCity(Context context, List<CSYCity> list) {
		super(context, list);
	}

	@Override
	protected String getItemText(CSYCity item) {
		return item.getCity_name();
	}
}
