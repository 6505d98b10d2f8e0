/*
 * Wheel adapter over the violation service's provinces; ListWheelAdapter handles everything except
 * the label, which is each entry's province_name.
 */
package com.vallazo.cclife.adapter;

import android.content.Context;

import com.vallazo.cclife.model.CSYProvince;
import com.vallazo.cclife.wheel.adapter.ListWheelAdapter;

import java.util.List;

/**
 * 违章查询省份滚轮适配器
 */
public class AdaCSYProvince extends ListWheelAdapter<CSYProvince> {

	public AdaCSYProvince(Context context, List<CSYProvince> list) {
		super(context, list);
	}

	@Override
	protected String getItemText(CSYProvince item) {
		return item.getProvince_name();
	}
}
