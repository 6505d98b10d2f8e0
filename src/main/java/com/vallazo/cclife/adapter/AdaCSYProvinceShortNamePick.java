/*
 * Grid adapter that shows one province short name per cell, each cell built in code as a centered
 * TextView, with the position serving as the item id.
 */
package com.vallazo.cclife.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallazo.cclife.model.CSYProvince;

import java.util.List;

/**
 * Grid of the provinces' plate prefixes (short names).
 */
public class AdaCSYProvinceShortNamePick extends BaseAdapter {
	private Context mContext;
	private List<CSYProvince> list;

	public AdaCSYProvinceShortNamePick(Context context, List<CSYProvince> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CSYProvince getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are and only retitled. New cells get 18sp text and
		// 10dp of top and bottom padding, e.g. 20 px at density 2.0.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			tv.setPadding(0, pad, 0, pad);
		}
		tv.setText(getItem(position).getProvince_short_name());
		return tv;
	}
}
