/*
 * Lists a student's booked StudentPlan entries in item_student_plan rows and lets each row start a
 * cancellation. getView fills the row, tags the cancel button with its position and registers the
 * adapter itself as the listener. onClick reads that tag back and asks the owning FragOrdered to
 * show its cancel dialog for that index. Each plan's isCanCancel decides whether its row offers
 * the button at all.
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
import com.vallazo.cclife.fragment.FragOrdered;
import com.vallazo.cclife.model.StudentPlan;

import java.util.List;

public class AdaStudentPlans extends ArrayAdapter<StudentPlan> implements View.OnClickListener{
	private FragOrdered fragment;
	
	public AdaStudentPlans(Context context, List<StudentPlan> objects, FragOrdered fragment) {
		super(context, 0, objects);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_student_plan, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Re-tagged on every bind because a recycled row's button still holds the position of the
		// plan it showed before.
		holder.btnCancel.setTag(position);
		
		StudentPlan plan = getItem(position);
		holder.setContent(plan);
		holder.btnCancel.setOnClickListener(this);
		
		return convertView;
	}
	
	private final class ViewHolder{
		TextView date;
		TextView time;
		TextView lesson;
		TextView carNum;
		TextView coachName;
		TextView address;
		ImageButton btnCancel;
		
		
		public ViewHolder(View v){
			date = (TextView)v.findViewById(R.id.item_student_plan_date);
			time = (TextView)v.findViewById(R.id.item_student_plan_time);
			lesson = (TextView)v.findViewById(R.id.item_student_plan_lesson_name);
			carNum = (TextView)v.findViewById(R.id.item_student_plan_car_num);
			coachName = (TextView)v.findViewById(R.id.item_student_plan_coach_name);
			address = (TextView)v.findViewById(R.id.item_student_plan_address);			
			btnCancel = (ImageButton)v.findViewById(R.id.item_student_plan_btn_cancel);
		}
		
		public void setContent(StudentPlan plan){
			date.setText(plan.getDatingCarDate());  //日期
			time.setText(plan.getTrainingTimeSlotName()); //时间
			lesson.setText(plan.getLessonName()); //课目
			carNum.setText(plan.getCardNum());
			coachName.setText(plan.getCoachName());
			address.setText(plan.getAddress());			
			// Visibility is set in both directions on every bind, so a reused row that hid the
			// button for an earlier plan shows it again when this plan allows it. GONE also
			// removes the button's space from the layout.
			btnCancel.setVisibility(plan.isCanCancel() ? View.VISIBLE : View.GONE );
		}
		
	}

	@Override
	public void onClick(View v) {
		// The cast relies on the Integer tag that getView puts on the cancel button before
		// attaching this listener.
		int position = (Integer)v.getTag();
		
		switch(v.getId()){
		case R.id.item_student_plan_btn_cancel :
			fragment.showCancelPlanDialog(position);
			break;
		}
		
	}
	
}
