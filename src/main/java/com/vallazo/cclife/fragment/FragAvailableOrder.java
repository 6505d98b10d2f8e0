/*
 * Lets the user pick a date range, bounded by limits fetched from the server, query the plans
 * available in that range and book one of them. onCreateView inflates the layout and init wires
 * the views, then asks for the date limits. Every server reply comes back through disposeResult,
 * which branches on the API that was called. The limit reply sets minDate and maxDate and resets
 * both picked dates to them, and the pickers then clamp each pick to keep minDate ≤ fromDate ≤
 * toDate ≤ maxDate. A query sends fromDate and toDate and refills plans, and a confirmed booking
 * marks its row through the adapter.
 */
package com.vallazo.cclife.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;

import com.vallazo.cclife.F.API;
import com.vallazo.cclife.R;
import com.vallazo.cclife.adapter.AdaAvailablePlans;
import com.vallazo.cclife.model.AvailablePlan;
import com.vallazo.cclife.model.PlanSearchDate;
import com.vallazo.cclife.result.Result;
import com.vallazo.cclife.result.ResultGetAvailablePlans;
import com.vallazo.cclife.result.ResultPlanSearchDate;
import com.vallazo.cclife.util.DateUtil;
import com.vallazo.cclife.view.NewAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FragAvailableOrder extends FragDataLoad implements View.OnClickListener{
	private View contentView;
	private RadioButton btnFrom;
	private RadioButton btnTo;
	private Button btnQuery;
	private ListView mListView;
	private PlanSearchDate planSearchDate;
	/**
	 * fromDate and toDate are created once and only changed in place by refreshFromDate and
	 * refreshToDate, so the picker callbacks and loadAvailablePlans read the current selection.
	 */
	private Calendar fromDate;
	private Calendar toDate;
	/**
	 * Backing list handed to the adapter; replies refill it in place rather than replacing it, so
	 * the adapter keeps showing this same list.
	 */
	private List<AvailablePlan> plans;
	private AdaAvailablePlans adapter;
	/**
	 * Server bounds; until the limit reply arrives they hold the moment the view was created.
	 */
	private Calendar minDate;
	private Calendar maxDate;
	private int orderedPos;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.frag_new_order, null);
		init();
		return contentView;
	}
	
	/**
	 * Views must exist before setListener attaches to them and before the limit reply relabels the
	 * date buttons.
	 */
	private void init() {
		initViews();
		setListener();
		loadDateRange();
	}
	
	private void initViews() {
		plans = new ArrayList<AvailablePlan>();
		fromDate = Calendar.getInstance(Locale.CHINA);
		toDate = Calendar.getInstance(Locale.CHINA);
		minDate = Calendar.getInstance(Locale.CHINA);
		maxDate = Calendar.getInstance(Locale.CHINA);
		btnFrom = (RadioButton) contentView.findViewById(R.id.trainee_new_order_date_from);
		btnTo = (RadioButton) contentView.findViewById(R.id.trainee_new_order_date_to);
		btnQuery = (Button) contentView.findViewById(R.id.trainee_new_order_btn_query);
		mListView = (ListView) contentView.findViewById(R.id.trainee_new_order_list);
		adapter = new AdaAvailablePlans(getActivity(), plans, this);
		mListView.setAdapter(adapter);
	}
	
	private void setListener() {
		btnFrom.setOnClickListener(this);
		btnTo.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
	}
	
	/**
	 * keys is empty and values holds one empty string, so a GET_URL load reads values[0] without
	 * failing and appends nothing, and a GET_PARAMS load adds no query string.
	 */
	private void loadDateRange() {
		loadData(API.GET_PLAN_SEARCH_DATE, new String[] {}, new String[] {""}, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trainee_new_order_date_from:
			selectFromDate();
			break;
		case R.id.trainee_new_order_date_to:
			selectToDate();
			break;
		case R.id.trainee_new_order_btn_query:
			loadAvailablePlans();
			break;
		}
	}
	
	/**
	 * Opens the picker at the current fromDate and clamps the pick to [minDate, toDate]; for
	 * example, a pick after toDate makes fromDate equal toDate.
	 */
	private void selectFromDate() {
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar selectedFromDate = Calendar.getInstance(Locale.CHINA);
				selectedFromDate.set(year, monthOfYear, dayOfMonth);
				if (selectedFromDate.before(minDate)) {
					refreshFromDate(minDate);
				} else if (selectedFromDate.after(toDate)) {
					refreshFromDate(toDate);
				} else {
					refreshFromDate(selectedFromDate);
				}
			}
		}, fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * Mirror of selectFromDate: the pick is clamped to [fromDate, maxDate], so the range never
	 * inverts.
	 */
	private void selectToDate() {
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar selectedToDate = Calendar.getInstance(Locale.CHINA);
				selectedToDate.set(year, monthOfYear, dayOfMonth);
				if (selectedToDate.before(fromDate)) {
					refreshToDate(fromDate);
				} else if (selectedToDate.after(maxDate)) {
					refreshToDate(maxDate);
				} else {
					refreshToDate(selectedToDate);
				}
			}
		}, toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * Sends the current range as yyyy-MM-dd strings; the rows come back in disposeResult under
	 * GET_AVAILABLE_PLANS.
	 */
	private void loadAvailablePlans() {
		String fromDateStr = DateUtil.getStringByFormat(fromDate.getTime(), "yyyy-MM-dd");
		String toDateStr = DateUtil.getStringByFormat(toDate.getTime(), "yyyy-MM-dd");
		loadData(API.GET_AVAILABLE_PLANS, new String[] {"fromDate", "toDate"}, new String[] {fromDateStr, toDateStr}, true);
	}
	
	/**
	 * position indexes plans, the list the adapter was built over; the prompt joins the plan's
	 * date and time-slot name, and only onConfirm sends the booking.
	 */
	public void showAddPlanDialog(final int position) {
		final AvailablePlan plan = plans.get(position);
		showNewAlertDialog("预约" + plan.getDatingCarDate() + " " + plan.getTrainingTimeSlotName() + "？", new NewAlertDialog.OnNewAlertDialogListener() {
					
					@Override
					public void onConfirm() {
						// Kept in a field because the reply to ADD_PLAN carries no position; set on
						// confirm, so a dialog cancelled before the reply leaves it.
						orderedPos = position;
						addPlan(plan);
					}
					
					@Override
					public void onCancel() {
						
					}
					
				});
	}
	
	/**
	 * Sends the plan's date, lesson id and slot id; the reply is handled under ADD_PLAN.
	 */
	private void addPlan(AvailablePlan plan) {
		loadData(API.ADD_PLAN, new String[] {"datingCarDate", "lessonId", "trainingTimeSlotId"},
				new String[] {plan.getDatingCarDate(), plan.getLessonID(), plan.getTrainingTimeSlotId()}, true);
	}
	
	@Override
	protected void disposeResult(API api, String response) {
		// The base hook does nothing; a null response, from being offline or a failed request,
		// skips every branch, leaving only the loader's toast.
		super.disposeResult(api, response);
		if (response != null) {
			switch (api) {
			case GET_AVAILABLE_PLANS:
				try {
					ResultGetAvailablePlans result = fromJson(response, ResultGetAvailablePlans.class);
					if (!result.isSuccess()) {
						showToast(result.getFriendlyMessage());
						// break leaves the switch, so a rejected query keeps the previous rows.
						break;
					}
					// A null data list makes addAll throw after the clear, leaving the list empty
					// and showing the data-error toast.
					List<AvailablePlan> newList = result.getData();
					// Each query replaces the rows of the one before, and their booked mark.
					plans.clear();
					plans.addAll(newList);
					adapter.setOrderedInPosition(-1);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.error_data);
				}
				break;
			case ADD_PLAN:
				try {
					Result result = fromJson(response, Result.class);
					// The server message is shown whether the booking succeeded or not.
					showToast(result.getFriendlyMessage());
					if (result.isSuccess()) {
						// Marks only the row of the latest confirmed booking; a failed
						// booking leaves the list unchanged.
						adapter.setOrderedInPosition(orderedPos);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.error_data);
				}
				break;
			case GET_PLAN_SEARCH_DATE:
				try {
					ResultPlanSearchDate result = fromJson(response, ResultPlanSearchDate.class);
					// On failure the limits and picked dates keep their previous values.
					if (!result.isSuccess()) {
						showToast(result.getFriendlyMessage());
						break;
					}
					planSearchDate = result.getData();
					// Parse errors from initSelectDate land in the catch below and show the
					// data-error toast.
					initSelectDate();
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.error_data);
				}
					break;
			}
		}
	}
	
	/**
	 * Expects both limits as year-month-day joined by '-'. The month is lowered by one because
	 * Calendar months start at 0, so a month field of 03 becomes 2. Both picked dates are then
	 * reset to the full allowed range.
	 */
	private void initSelectDate() {
		String[] minDateArr = planSearchDate.getMinDate().split("-");
		int minYear = Integer.parseInt(minDateArr[0]);
		int minMonth = Integer.parseInt(minDateArr[1]);
		int minDay = Integer.parseInt(minDateArr[2]);
		minDate.set(minYear, minMonth - 1, minDay);
		refreshFromDate(minDate);
		
		String[] maxDateArr = planSearchDate.getMaxDate().split("-");
		int maxYear = Integer.parseInt(maxDateArr[0]);
		int maxMonth = Integer.parseInt(maxDateArr[1]);
		int maxDay = Integer.parseInt(maxDateArr[2]);
		maxDate.set(maxYear, maxMonth - 1, maxDay);
		refreshToDate(maxDate);
	}
	
	/**
	 * Updates fromDate through DateUtil instead of reassigning it, then relabels btnFrom with
	 * month and day.
	 */
	private void refreshFromDate(Calendar calendar) {
		DateUtil.updateCalendar(fromDate, calendar);
		btnFrom.setText(DateUtil.getStringByFormat(fromDate.getTime(), "MM月dd日"));
	}
	
	/**
	 * Same as refreshFromDate for toDate and btnTo.
	 */
	private void refreshToDate(Calendar calendar) {
		DateUtil.updateCalendar(toDate, calendar);
		btnTo.setText(DateUtil.getStringByFormat(toDate.getTime(), "MM月dd日"));
	}
}
