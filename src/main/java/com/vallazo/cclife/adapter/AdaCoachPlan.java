/*
 * Displays CoachPlan records in item_coach_plan rows with date, time slot, lesson, car number and
 * address. getView reuses a recycled row when one is passed in and takes its ViewHolder from the
 * view tag. It then rewrites every text field from the plan at that position, so no text from an
 * earlier row is left behind. The adapter keeps no state beyond the list handed to ArrayAdapter.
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
import com.vallazo.cclife.model.CoachPlan;

import java.util.List;

public class AdaCoachPlan extends ArrayAdapter<CoachPlan>{

	
	public AdaCoachPlan(Context context, List<CoachPlan> objects) {
		super(context, 0, objects);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_coach_plan, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		CoachPlan plan = getItem(position);
		holder.setContent(plan);
		return convertView;
	}
	
	/**
	 * Is created once per inflated row and kept in the view tag. btnOrder is looked up here but
	 * gets no content or listener in this adapter.
	 */
	private final class ViewHolder{
		TextView date;
		TextView time;
		TextView lesson;
		TextView carNum;
		TextView address;
		ImageButton btnOrder;
		
		
		public ViewHolder(View v){
			date = (TextView)v.findViewById(R.id.item_coach_plan_date);
			time = (TextView)v.findViewById(R.id.item_coach_plan_time);
			lesson = (TextView)v.findViewById(R.id.item_coach_plan_lesson_name);
			carNum = (TextView)v.findViewById(R.id.item_coach_plan_car_num);
			address = (TextView)v.findViewById(R.id.item_coach_plan_address);			
			btnOrder = (ImageButton)v.findViewById(R.id.item_coach_plan_btn_order);
		}
		
		public void setContent(CoachPlan plan){
			date.setText(plan.getDatingCarDate());  //日期
			time.setText(plan.getTrainingTimeSlotName()); //时间
			lesson.setText(plan.getLessonName()); //课目
			// The car number shown here comes from the plan's getCardNum value.
			carNum.setText(plan.getCardNum());
			address.setText(plan.getAddress());
		}
		
	}
}
