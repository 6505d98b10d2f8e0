/*
 * Shows the student's booked plans in a list and lets the user cancel one. onCreateView inflates
 * the layout, binds an adapter to the plans list and requests the plans. disposeResult handles
 * every response: it appends fetched plans, or removes the cancelled one, and then refreshes the
 * adapter. showCancelPlanDialog stores the row position in removePos before asking for
 * confirmation, and the CANCEL_PLAN branch removes whatever index removePos holds when that
 * response arrives.
 */
package com.vallazo.cclife.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.adapter.AdaStudentPlans;
import com.vallazo.cclife.model.StudentPlan;
import com.vallazo.cclife.result.Result;
import com.vallazo.cclife.result.ResultGetStudentPlans;
import com.vallazo.cclife.view.NewAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class FragOrdered extends FragDataLoad{

	private AdaStudentPlans adapter;
	/**
	 * The list handed to the adapter; disposeResult appends to it or removes from it and then
	 * calls notifyDataSetChanged.
	 */
	private List<StudentPlan> plans;
	private ListView mListView;
	
	private View contentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.frag_ordered, null);
		init();
		return contentView;
	}
	
	private void init(){
		initViews();
		loadStudentPlans();
	}
	
	private void initViews(){
		// Created before the adapter so that the adapter receives this same list instance, which
		// disposeResult later fills.
		plans = new ArrayList<StudentPlan>();
		mListView = (ListView) contentView.findViewById(R.id.trainee_ordered_list);
		adapter = new AdaStudentPlans(getActivity(), plans, FragOrdered.this);
		mListView.setAdapter(adapter);
	}
	
	private void loadStudentPlans(){
		loadData(F.API.GET_STUDENT_PLANS, new String[]{}, new String[]{""}, true);
	}
	
	// position of the plan to drop from the list once cancellation succeeds
	private int removePos;
	
	public void showCancelPlanDialog(int position){
		// Saved before the dialog opens; a second call before the CANCEL_PLAN response arrives
		// replaces it, and that response then removes the newer position.
		removePos = position;
		// Declared final so that the anonymous listener can capture it and pass it to cancelPlan.
		final StudentPlan plan = plans.get(position);
		showNewAlertDialog("您确认取消"+plan.getDatingCarDate()+" "+plan.getTrainingTimeSlotName()+"的约车？", new NewAlertDialog.OnNewAlertDialogListener() {
			
			@Override
			public void onConfirm() {
				cancelPlan(plan);
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}
	
	public void cancelPlan(StudentPlan plan){
		// Sends the plan's datingCarID as the only parameter; the reply reaches disposeResult as
		// CANCEL_PLAN.
		loadData(F.API.CANCEL_PLAN, new String[]{"datingCarID"}, new String[]{plan.getDatingCarID()}, true);
	}
	
	@Override
	protected void disposeResult(F.API api, String response) {
		super.disposeResult(api, response);
		// A null response gets no handling here beyond the superclass call above.
		if(response!=null){
			switch (api) {
			case GET_STUDENT_PLANS:
				try {
					ResultGetStudentPlans result = fromJson(response, ResultGetStudentPlans.class);
					if(!result.isSuccess()){
						showToast(result.getFriendlyMessage());
						// On a failed result the server's message is shown, the list stays
						// unchanged, and this break leaves the switch.
						break;
					}
					List<StudentPlan> newList = result.getData();
					// New plans are appended rather than replacing the list, so two loads of 3
					// plans each would show 6 rows. A null data list throws here and ends in the
					// error_data toast.
					if(newList.size()>0){
						plans.addAll(newList);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.error_data);
				}
				break;
			case CANCEL_PLAN:
				try {
					Result result = fromJson(response, Result.class);
					// The server's message is shown whether or not the cancellation succeeded.
					showToast(result.getFriendlyMessage());
					if(result.isSuccess()){
						plans.remove(removePos);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.error_data);
				}
				break;
			default:
				break;
			}
		}
	}
}
