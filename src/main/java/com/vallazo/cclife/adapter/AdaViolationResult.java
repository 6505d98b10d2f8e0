/*
 * Shows Violation records as checkable rows with date, area, money and points. Each row's checked
 * state is kept in a boolean array indexed by position rather than in the recycled CheckBox views.
 * A checkbox click updates its entry and tells the hosting ActViolationResult whether every row is
 * now checked. selectAll overwrites all entries at once and redraws. Callers read the selection
 * through getmChecked.
 */
package com.vallazo.cclife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallazo.cclife.R;
import com.vallazo.cclife.activity.ActViolationResult;
import com.vallazo.cclife.model.Violation;

import java.util.List;

public class AdaViolationResult extends ArrayAdapter<Violation> {
	private ActViolationResult act;
	private boolean checkAll;
	private boolean[] mChecked;

	public AdaViolationResult(Context context, List<Violation> objects) {
		super(context, 0, objects);
		// act is assigned only when the adapter is built with an ActViolationResult as its
		// context; otherwise it stays null.
		if (context instanceof ActViolationResult) {
			act = (ActViolationResult) context;
		}
		// The array is sized once from the list passed in, so its indices line up with adapter
		// positions only while the list keeps that length.
		mChecked = new boolean[objects.size()];
		for (int i = 0; i < objects.size(); i++) {
			mChecked[i] = false;
		}
	}

	public void selectAll(boolean checkAll) {
		this.checkAll = checkAll;
		for (int i = 0; i < getCount(); i++) {
			mChecked[i] = checkAll;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_violation_result, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Violation violation = getItem(position);
		holder.setContent(violation);
		// The mark comes from the array, not from the reused CheckBox, so a recycled view shows
		// this row's state and not the previous row's.
		holder.setSelect(mChecked[position]);
		// A fresh listener is attached on every bind, replacing the one left on a recycled
		// checkbox. It captures this call's final position, so the click writes to the right array
		// slot.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				mChecked[position] = cb.isChecked();
				act.setSelectAll(isAllSelected());
			}
		});
		return convertView;
	}

	/**
	 * ANDs every entry: for example, {true, false, true} gives false. An empty array returns true.
	 */
	private boolean isAllSelected() {
		boolean isAllSelected = true;
		for (boolean isSelected : mChecked) {
			isAllSelected = isAllSelected&&isSelected;
		}
		return isAllSelected;
	}

	/**
	 * Returns true only when no entry is checked, and also for an empty array.
	 */
	private boolean isAllNotSelected() {
		boolean anySelected = false;
		for (boolean isSelected : mChecked) {
			anySelected = anySelected||isSelected;
		}
		return !anySelected;
	}
	
	/**
	 * Returns the adapter's own array, so the caller sees later checkbox changes and any writes it
	 * makes show up in the adapter.
	 */
	public boolean[] getmChecked() {
		return mChecked;
	}

	private final class ViewHolder {
		CheckBox checkBox;
		TextView time;
		TextView location;
		TextView forfeit;
		TextView deduct;

		public ViewHolder(View v) {
			checkBox = (CheckBox) v
					.findViewById(R.id.item_violation_result_select);
			time = (TextView) v.findViewById(R.id.item_violation_result_time);
			location = (TextView) v
					.findViewById(R.id.item_violation_result_location);
			forfeit = (TextView) v
					.findViewById(R.id.item_violation_result_forfeit);
			deduct = (TextView) v.findViewById(R.id.item_violation_result_deduct);
		}

		public void setContent(Violation violation) {
			time.setText(violation.getOccur_date());
			location.setText(violation.getOccur_area());
			forfeit.setText(violation.getMoney() + "");
			deduct.setText(violation.getFen() + "");
		}

		public void setSelect(boolean isSelect) {
			checkBox.setChecked(isSelect);
		}
	}
}
