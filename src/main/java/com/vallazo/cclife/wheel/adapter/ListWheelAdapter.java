/*
 * Supplies wheel rows as centred, single-line text views built from a list, with getItemText
 * deciding each item's text. getItem goes through getEmptyItem, so a filled row is a blank row
 * that has been given text. Any TextView the wheel passes back is reused instead of a new one
 * being made.
 */
package com.vallazo.cclife.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Wheel adapter over a fixed list, one text row per item; subclasses give the text.
 */
public abstract class ListWheelAdapter<T> implements WheelViewAdapter {
	private Context mContext;
	private List<T> list;

	public ListWheelAdapter(Context context, List<T> list) {
		mContext = context;
		this.list = list;
	}

	protected abstract String getItemText(T item);

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView tv = (TextView) getEmptyItem(convertView, parent);
		tv.setText(getItemText(list.get(index)));
		return tv;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Clearing the text matters when a reused row falls outside the list, so it does not keep
		// an earlier item's text.
		if (convertView instanceof TextView) {
			((TextView) convertView).setText("");
			return convertView;
		}
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setSingleLine(true);
		int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	// 列表不会变化，无需通知
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
