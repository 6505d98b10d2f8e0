/*
 * Edits the user's name: the field starts with F.mUser.getName(), the left header menu goes back,
 * and the right one confirms. Confirming reads the text into nameStr, then checks it. A non-empty
 * name goes back to the caller as RESULT_OK under Key.INPUT_NAME and the screen finishes. An empty
 * name shows a hint toast and keeps the screen open.
 */
package com.vallazo.cclife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Key;
import com.vallazo.cclife.view.HeadView;

public class ActNameInput extends ActDataload implements View.OnClickListener {
	
	private HeadView header;
	private EditText name;
	private String nameStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.act_name_input);
    	init();
	}
	
	private void init() {
		initViews();
		setListener();
		setContent();
	}

	private void initViews() {
		header = (HeadView) findViewById(R.id.name_input_header);
		name = (EditText) findViewById(R.id.name_input_name);
	}
	
	private void setListener() {
		header.setOnLeftMenuListener(this);
		header.setOnRightMenuListener(this);
	}
	
	private void setContent() {
		name.setText(F.mUser.getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_left_menu:
			onBackPressed();
			break;
		case R.id.ab_right_menu:
			confirm();
			break;
		default:
			break;
		}
	}
	
	private void confirm() {
		// Stored in a field because isInputValid reads nameStr rather than taking it as an
		// argument.
		nameStr = name.getText().toString();
		if (isInputValid()) {
			Intent data = new Intent();
			data.putExtra(Key.INPUT_NAME, nameStr);
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	private boolean isInputValid() {
		boolean result = true;
		if (isEmpty(nameStr)) {
			result = false;
			showToast(R.string.hint_invalid_name);
		}
		return result;
	}
}
