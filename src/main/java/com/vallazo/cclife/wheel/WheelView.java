/*
 * Shows a vertical window of rows from the adapter, centred on the current item, and moves that
 * item as the user drags. Every change to the adapter, the row count or the current item rebuilds
 * the rows through buildItems, which reuses child views in place. setCurrentItem is the one path
 * for a change and is what notifies changing listeners, so drags are reported too.
 */
package com.vallazo.cclife.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vallazo.cclife.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows visibleItems rows of the adapter with the current item in the middle; a
 * vertical drag moves the current item by whole rows.
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	private float lastY;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		buildItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		buildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes are ignored; a change is told to the changing listeners. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		buildItems();
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** 按当前项重建可见的行，当前项居中 */
	private void buildItems() {
		if (viewAdapter == null)
			return;
		// With 5 visible rows and current item 0, first is -2, so the top two slots get empty rows
		// and item 0 sits in slot 2.
		int first = currentItem - visibleItems / 2;
		for (int k = 0; k < visibleItems; k++) {
			View old = k < getChildCount() ? getChildAt(k) : null;
			int index = first + k;
			View v = index >= 0 && index < viewAdapter.getItemsCount()
					? viewAdapter.getItem(index, old, this) : viewAdapter.getEmptyItem(old, this);
			// The adapter may hand back the same view it was given; only a different view replaces
			// the child at slot k.
			if (v != old) {
				if (old != null)
					removeViewAt(k);
				addView(v, k);
			}
			v.setAlpha(k == visibleItems / 2 ? 1f : 0.4f);
		}
		// Drops rows left over after visibleItems shrinks.
		if (getChildCount() > visibleItems)
			removeViews(visibleItems, getChildCount() - visibleItems);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = getHeight() / visibleItems;
			if (itemHeight == 0 || viewAdapter == null)
				break;
			// 向下拖动显示前面的项
			int steps = (int) ((event.getY() - lastY) / itemHeight);
			if (steps != 0) {
				lastY += steps * itemHeight;
				int index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem - steps));
				setCurrentItem(index);
			}
			break;
		}
		return true;
	}
}
