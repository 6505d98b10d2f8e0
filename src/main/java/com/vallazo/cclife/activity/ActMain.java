/*
 * Hosts four tab activities in a TabHost driven by a RadioGroup, mapping the index, mine,
 * community and more buttons to tab positions 0 to 3. Mine and community need a login: without
 * one, ActLogin is started for a result, and onActivityResult either opens the tab or re-checks
 * the previous button. The back key exits on a second press within two seconds on the index tab,
 * broadcasts BACK_CALLBACK on the community tab, and returns to the index tab elsewhere. A
 * receiver for EXIT_UIWEBVIEW also returns to the index tab; it is registered in init and
 * unregistered in onDestroy.
 */
package com.vallazo.cclife.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.baidu.mobstat.StatService;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Action;
import com.vallazo.cclife.constants.RequestCode;
import com.vallazo.cclife.util.MToast;

import java.util.Timer;
import java.util.TimerTask;

public class ActMain extends TabActivity implements OnCheckedChangeListener {

	private boolean isExit;
	/**
	 * TAB_ACT and TAB_TITLE are parallel arrays; an entry's position is the tab index used by
	 * switchTabSpecial.
	 */
	private static final Class<?>[] TAB_ACT = { ActIndex.class, ActMine.class, ActCommunity.class, ActMore.class };
	private static final int[] TAB_TITLE = { R.string.tab_title_index, R.string.tab_title_mine,
			R.string.tab_title_community, R.string.tab_title_more };
	private RadioGroup radioGroup;

	private TabHost tabHost;

	/**
	 * Radio id of the last tab actually shown, restored when a login does not return RESULT_OK.
	 */
	private int previousCheckedId = R.id.main_tab_index;

	/**
	 * Drives what the back key does in dispatchKeyEvent.
	 */
	private int currentTabPos = 0;

	private BroadcastReceiver exitUIWebViewReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checking the index button fires onCheckedChanged, which performs the actual switch
			// to tab 0.
			switch2Index();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		init();
	}

	private void init() {
		tabHost = getTabHost();
		for (int i = 0; i < TAB_ACT.length; i++)
			addTab(TAB_ACT[i], TAB_TITLE[i], TAB_TITLE[i]);
		radioGroup = ((RadioGroup) findViewById(R.id.main_tab_group));
		radioGroup.setOnCheckedChangeListener(this);
		registerReceiver();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_tab_index:
			switchTabSpecial(0);
			break;
		case R.id.main_tab_community:
			/*百度统计*/
			StatService.onEvent(this, "click_community", "eventLabel");
			// The community and mine tabs need a login, each with its own request code;
			// onActivityResult maps these codes back to their tabs.
			if (F.isLogin())
				switchTabSpecial(2);
			else
				loginFirst(RequestCode.LOGIN_COMMUNITY);
			break;
		case R.id.main_tab_mine:
			/*百度统计*/
			StatService.onEvent(this, "click_myCloud", "eventLabel");
			if (F.isLogin())
				switchTabSpecial(1);
			else
				loginFirst(RequestCode.LOGIN_MINE);
			break;
		case R.id.main_tab_more:
			/*百度统计*/
			StatService.onEvent(this, "click_more", "eventLabel");
			switchTabSpecial(3);
			break;
		}
	}

	private void loginFirst(int requestCode) {
		startActivityForResult(new Intent(ActMain.this, ActLogin.class), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The empty else ends the inner chain so the outer else pairs with the RESULT_OK test; for
		// example, on the index tab, tapping mine and then backing out of login re-checks the
		// index button, which switches back to tab 0.
		if (resultCode == RESULT_OK)
			if (requestCode == RequestCode.LOGIN_MINE)
				switchTabSpecial(1);
			else if (requestCode == RequestCode.LOGIN_COMMUNITY)
				switchTabSpecial(2);
			else;
		else
			((RadioButton) findViewById(previousCheckedId)).setChecked(true);
	}

	private void switchTabSpecial(int index) {
		currentTabPos = index;
		// Only a tab that is shown is recorded, so a cancelled login goes back to the tab shown before.
		previousCheckedId = radioGroup.getCheckedRadioButtonId();
		// The tab bar is hidden only while the community tab is shown.
		radioGroup.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
		tabHost.setCurrentTab(index);
	}

	private void addTab(Class<?> cls, int tagId, int titleId) {
		Intent intent = new Intent().setClass(this, cls);
		// The same title string serves as both the tab tag and its indicator text.
		TabSpec tabSpec = tabHost.newTabSpec(getString(tagId))
				.setIndicator(getString(titleId)).setContent(intent);
		tabHost.addTab(tabSpec);
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(Action.EXIT_UIWEBVIEW);
		registerReceiver(exitUIWebViewReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	private void unregisterReceiver() {
		unregisterReceiver(exitUIWebViewReceiver);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			// Only the first down event acts; repeats and up events are still consumed, so the
			// default back handling never runs.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (currentTabPos == 0)
					exitBy2Click();
				else if(currentTabPos==2){
					// On the community tab the back key stays on the tab and only announces the
					// press by broadcast.
					sendBroadcast(new Intent(Action.BACK_CALLBACK));
				}else
					switch2Index();
			}
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	public void switch2Index() {
		((RadioButton) findViewById(R.id.main_tab_index)).setChecked(true);
	}

	private void exitBy2Click() {
		// The first press sets isExit and shows a toast; a Timer clears the flag after 2000 ms, so
		// only a second press inside that window exits.
		if (isExit)
			exit();
		else {
			isExit = true;
			MToast.showText(this, R.string.click_again_to_exit);
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		}
	}

	private void exit() {
		this.finish();
		// Finishing alone would not stop the process; System.exit ends it right after.
		System.exit(0);
	}
}
