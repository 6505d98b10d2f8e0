/*
 * Binds AvailablePlan records to item_available_plan rows, showing the date, time slot and lesson
 * for each. The adapter is also the click listener for every row's order button. getView stores
 * the row index in the button's tag, and onClick reads that index back and passes it to the owning
 * FragAvailableOrder's showAddPlanDialog. orderedPos is shared between setOrderedInPosition and
 * getView, which disables the button on the matching row.
 */
package com.vallazo.cclife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallazo.cclife.R;
import com.vallazo.cclife.fragment.FragAvailableOrder;
import com.vallazo.cclife.model.AvailablePlan;

import java.util.List;

public class AdaAvailablePlans extends ArrayAdapter<AvailablePlan> implements View.OnClickListener{
	
	private FragAvailableOrder fragment;
	/**
	 * -1 matches no position, so every button stays enabled until setOrderedInPosition is called.
	 */
	private int orderedPos = -1; //当前未预约
	public AdaAvailablePlans(Context context, List<AvailablePlan> objects, FragAvailableOrder fragment) {
		super(context, 0, objects);
		this.fragment = fragment;
	}

	/**
	 * Marks one row as booked and redraws; the mark stays on every redraw until the next call, and
	 * -1 clears it.
	 */
	public void setOrderedInPosition(int orderedPos){
		this.orderedPos = orderedPos;
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_available_plan, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The position is re-tagged on every bind because a recycled button still carries the
		// index of the row it last showed.
		holder.btnOrder.setTag(position);
		
		AvailablePlan plan = getItem(position);
		holder.setContent(plan);
		
		holder.btnOrder.setOnClickListener(this);
		
		// A recycled view may come from the booked row, so every row starts bookable.
		holder.btnOrder.setEnabled(true);
		//说明订的位置，本位置状态为已预订
		if(position == orderedPos){
			holder.setOrderedItem();
		}
		
		return convertView;
	}
	

	@Override
	public void onClick(View v) {
		// The index comes from the tag set in getView, so it follows the row the view is showing
		// now, not the one it was inflated for.
		int position = (Integer)v.getTag();
		switch(v.getId()){
		case R.id.item_available_plan_btn_order :
			fragment.showAddPlanDialog(position);
			break;
		}
	}
	
	/**
	 * Looks up the child views once per inflated row and is kept as the row's tag, so rebinding a
	 * recycled row skips findViewById.
	 */
	private final class ViewHolder{
		TextView date;
		TextView time;
		TextView lesson;
		ImageButton btnOrder;
		
		
		public ViewHolder(View v){
			date = (TextView)v.findViewById(R.id.item_available_plan_date);
			time = (TextView)v.findViewById(R.id.item_available_plan_time);
			lesson = (TextView)v.findViewById(R.id.item_available_plan_lesson_name);
			btnOrder = (ImageButton)v.findViewById(R.id.item_available_plan_btn_order);
		}
		
		public void setContent(AvailablePlan plan){
			date.setText(plan.getDatingCarDate());  //日期
			time.setText(plan.getTrainingTimeSlotName()); //时间
			lesson.setText(plan.getLessonName()); //课目
		}
		
		
		public void setOrderedItem(){
			btnOrder.setEnabled(false);
		}
	}
}
