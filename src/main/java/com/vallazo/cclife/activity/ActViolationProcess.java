/*
 * Shows the total fine and total points for the violations picked on the previous screen.
 * loadExtraData turns the SELECTED_VIOLATION_JSON extra into a list, and calculateAndShow adds up
 * each item's money and fen and shows both as negatives. Confirm only shows a hint dialog, while
 * cancel and back both call onBackPressed.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Key;
import com.vallazo.cclife.model.Violation;
import com.vallazo.cclife.view.HeadView;
import com.vallazo.cclife.view.HintDialog;

import java.lang.reflect.Type;
import java.util.List;

public class ActViolationProcess extends ActBase implements View.OnClickListener {

	private HeadView header;
	private TextView forfeit, deduct;

	private List<Violation> selectedViolations;
	/**
	 * These running totals start at zero and hold the list's sums, because calculateAndShow runs
	 * once, from init.
	 */
	private int forfeitCal = 0, deductCal = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_violation_process);
		init();
	}

	private void init() {
		loadExtraData();
		initViews();
		setListener();
		// This step needs both the parsed list and the text views, so it runs last.
		calculateAndShow();
	}

	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String json = bundle.getString(Key.SELECTED_VIOLATION_JSON);

			// The anonymous TypeToken subclass keeps the generic type List<Violation> for Gson,
			// which List.class alone would lose.
			Type collectionType = new TypeToken<List<Violation>>() {
			}.getType();
			selectedViolations = fromJson(json, collectionType);
		}

	}

	private void initViews() {
		header = (HeadView) findViewById(R.id.violation_process_header);
		forfeit = (TextView) findViewById(R.id.violation_process_forfeit);
		deduct = (TextView) findViewById(R.id.violation_process_deduct);
	}

	private void setListener() {
		header.setOnBackListener(this);

		int[] resIds = { R.id.violation_process_btn_confirm,
				R.id.violation_process_btn_cancel };
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void calculateAndShow() {
		for (Violation item : selectedViolations) {
			forfeitCal += item.getMoney();

			deductCal += item.getFen();
		}

		// A literal minus sign goes in front. For example, money 200 and 100 with fen 3 and 0 show
		// "-300" and "-3", and an empty list shows "-0".
		forfeit.setText("-" + forfeitCal);
		deduct.setText("-" + deductCal);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_back:
			onBackPressed();
			break;
		case R.id.violation_process_btn_confirm:
			// Confirm only shows the hint_function_developing dialog with no listener, so nothing
			// else happens.
			new HintDialog(this, R.string.hint_function_developing, null).show();
			break;
		case R.id.violation_process_btn_cancel:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
