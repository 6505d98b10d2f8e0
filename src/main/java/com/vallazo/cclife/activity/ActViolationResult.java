/*
 * Lists the queried violations with checkboxes and passes the checked ones on. loadExtraData fills
 * violations from the VIOLATION_JSON extra and hands it to AdaViolationResult, which keeps a
 * checked flag for each row. Confirm gathers the checked rows in list order, turns them into JSON
 * under SELECTED_VIOLATION_JSON and opens ActViolationProcess; if none are checked, it shows a
 * hint. The select-all box sets every row through the adapter, and setSelectAll updates the box
 * without setting the rows again.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.vallazo.cclife.R;
import com.vallazo.cclife.adapter.AdaViolationResult;
import com.vallazo.cclife.constants.Key;
import com.vallazo.cclife.model.Violation;
import com.vallazo.cclife.view.HeadView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActViolationResult extends ActDataload implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private HeadView header;
	private ListView mListView;
	private CheckBox selectAll;

	private AdaViolationResult adapter;

	private List<Violation> violations;
	/**
	 * This list is rebuilt from the adapter's flags on every confirm.
	 */
	private List<Violation> selectedViolations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_violation_result);
		init();
	}

	private void init() {
		initViews();
		setListener();
		// loadExtraData comes after initViews because it fills lists and the ListView created
		// there.
		loadExtraData();
	}

	private void initViews() {
		violations = new ArrayList<Violation>();
		selectedViolations = new ArrayList<Violation>();

		header = (HeadView) findViewById(R.id.violation_result_header);
		selectAll = (CheckBox) findViewById(R.id.violation_result_select_all);
		mListView = (ListView) findViewById(R.id.violation_result_list);
	}

	private void setListener() {
		header.setOnBackListener(this);

		int[] resIds = { R.id.violation_result_btn_confirm,
				R.id.violation_result_btn_cancel };
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}

		selectAll.setOnCheckedChangeListener(this);
	}

	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String resultJson = bundle.getString(Key.VIOLATION_JSON);

			Type collectionType = new TypeToken<List<Violation>>() {
			}.getType();
			// The TypeToken keeps the element type, so Gson builds Violation objects rather than
			// maps.
			List<Violation> newList = fromJson(resultJson, collectionType);
			// An empty list gets its adapter too, so confirm and select-all work on it.
			violations.addAll(newList);
			adapter = new AdaViolationResult(this, violations);
			mListView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_back:
			onBackPressed();
			break;
		case R.id.violation_result_btn_confirm:
			initSelectedViolations();
			// An empty selection stops here, so ActViolationProcess never receives an empty list
			// from this screen.
			if (selectedViolations.size() == 0) {
				showToast(R.string.hint_no_history_selected);
			} else {
				Bundle extras = new Bundle();
				extras.putString(Key.SELECTED_VIOLATION_JSON,
						toJson(selectedViolations));
				switchActivity(ActViolationProcess.class, extras);
			}
			break;
		case R.id.violation_result_btn_cancel:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void initSelectedViolations() {
		// The flags run parallel to violations by index; flags [false, true, true] over three
		// items pick items 1 and 2, in that order.
		boolean[] mChecked = adapter.getmChecked();
		// Clearing first stops repeated confirms from adding the same violations twice.
		selectedViolations.clear();
		for (int i = 0; i < mChecked.length; i++) {
			if (mChecked[i]) {
				selectedViolations.add(violations.get(i));
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.selectAll(isChecked);
	}

	public void setSelectAll(boolean checked) {
		// The listener is removed while the box changes, so setChecked does not call
		// onCheckedChanged and reset every row through adapter.selectAll; it is put back
		// afterwards.
		selectAll.setOnCheckedChangeListener(null);
		selectAll.setChecked(checked);
		selectAll.setOnCheckedChangeListener(this);
	}
}
