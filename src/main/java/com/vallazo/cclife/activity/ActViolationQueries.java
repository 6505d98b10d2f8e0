/*
 * Violation lookup screen. On open it fetches the violation service's province and city config.
 * The user then picks a city and a plate prefix from pickers built on that list, types the plate
 * and whichever numbers the city demands, and the query button validates the form, sends a signed
 * POST and opens ActViolationResult with the returned records. provinceList, selectedRegion and
 * prefix are the shared state: the pickers stay unavailable until provinceList loads, and
 * checkBeforeQuery ensures selectedRegion and prefix are set before queryViolation reads them.
 * Both service calls go through sendRequest, which owns the network check and the HUD.
 */
package com.vallazo.cclife.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Extra;
import com.vallazo.cclife.constants.Key;
import com.vallazo.cclife.model.CSYCity;
import com.vallazo.cclife.model.CSYProvince;
import com.vallazo.cclife.model.SelectedCSYRegion;
import com.vallazo.cclife.result.ResultGetAllConfig;
import com.vallazo.cclife.result.ResultViolation;
import com.vallazo.cclife.util.L;
import com.vallazo.cclife.util.NetworkUtil;
import com.vallazo.cclife.view.CSYRegionSelectDialog;
import com.vallazo.cclife.view.ExplainImageDialog;
import com.vallazo.cclife.view.HeadView;
import com.vallazo.cclife.view.ProvinceShortNamePickerPopup;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章查询：城市、车牌和该城市要求的号码，查询违章服务后打开结果页
 */
public class ActViolationQueries extends ActDataload implements View.OnClickListener,
		CSYRegionSelectDialog.OnCSYRegionSelectListener,
		ProvinceShortNamePickerPopup.OnProvincePickListener {

	private HeadView header;
	private TextView city, platePrefix;
	private EditText plateNum, engineNo, frameNo, registNo;
	private View engineContainer, frameContainer, registContainer;

	/**
	 * Null until loadConfig succeeds; tapping either picker while it is null retries the load
	 * instead of opening a picker.
	 */
	private List<CSYProvince> provinceList;
	/**
	 * Set only by onCSYRegionSelect, and handed back to the region dialog on its next opening.
	 */
	private SelectedCSYRegion selectedRegion;
	/**
	 * Plate prefix picked from the province grid; it is kept apart from plateNum and joined to it
	 * only when the query is built.
	 */
	private String prefix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_violation_queries);
		init();
	}

	private void init() {
		initViews();
		setListener();
		loadConfig();
	}

	private void initViews() {
		header = (HeadView) findViewById(R.id.violation_queries_header);
		city = (TextView) findViewById(R.id.violation_queries_city);
		platePrefix = (TextView) findViewById(R.id.violation_queries_plate_prefix);
		plateNum = (EditText) findViewById(R.id.violation_queries_plate_num);
		engineNo = (EditText) findViewById(R.id.violation_queries_engine_no);
		frameNo = (EditText) findViewById(R.id.violation_queries_frame_no);
		registNo = (EditText) findViewById(R.id.violation_queries_regist_no);
		engineContainer = findViewById(R.id.violation_queries_engine_no_container);
		frameContainer = findViewById(R.id.violation_queries_frame_no_container);
		registContainer = findViewById(R.id.violation_queries_regist_no_container);
	}

	private void setListener() {
		header.setOnBackListener(this);
		// The back button is wired through the header, so only these four views are registered
		// here; all of them land in onClick.
		int[] resIds = { R.id.violation_queries_city_container,
				R.id.violation_queries_plate_prefix,
				R.id.violation_queries_explain,
				R.id.violation_queries_btn_query };
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_back:
			finish();
			break;
		case R.id.violation_queries_city_container:
			if (provinceList == null) {
				loadConfig();
			} else {
				new CSYRegionSelectDialog(this, provinceList, this, selectedRegion).show();
			}
			break;
		case R.id.violation_queries_plate_prefix:
			if (provinceList == null) {
				loadConfig();
			} else {
				// Screen width and height go to the popup constructor; showAtLocation with
				// Gravity.BOTTOM and zero offsets places it at the bottom of the window that holds
				// v.
				DisplayMetrics dm = getResources().getDisplayMetrics();
				new ProvinceShortNamePickerPopup(this, provinceList, dm.widthPixels, dm.heightPixels, this)
						.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.violation_queries_explain:
			new ExplainImageDialog(this).show();
			break;
		case R.id.violation_queries_btn_query:
			checkBeforeQuery();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCSYRegionSelect(SelectedCSYRegion region) {
		selectedRegion = region;
		CSYCity c = region.getCity();
		city.setText(c.getCity_name());
		// 只显示该城市要求的号码
		engineContainer.setVisibility(c.isEngineNoNecessary() ? View.VISIBLE : View.GONE);
		// Hints are set even on hidden fields, so every field always carries the current city's
		// hint.
		engineNo.setHint(c.hintEngineNo());
		frameContainer.setVisibility(c.isClassNoNecessary() ? View.VISIBLE : View.GONE);
		frameNo.setHint(c.hintClassNo());
		registContainer.setVisibility(c.isRegistNoNecessary() ? View.VISIBLE : View.GONE);
		registNo.setHint(c.hintRegistNo());
	}

	@Override
	public void provincePick(CSYProvince province) {
		prefix = province.getProvince_short_name();
		platePrefix.setText(prefix);
	}

	/**
	 * Checks run in this order: city, prefix, plate, then the numbers the city requires. Only the
	 * first failing check is shown, e.g. with no prefix and an empty plate only the prefix hint
	 * appears. Numbers the city does not require may stay empty.
	 */
	private void checkBeforeQuery() {
		if (selectedRegion == null) {
			showToast(R.string.hint_select_violation_city);
			return;
		}
		CSYCity c = selectedRegion.getCity();
		if (isEmpty(prefix)) {
			showToast(R.string.hint_select_plate_prefix);
		} else if (isEmpty(plateNum.getText().toString())) {
			showToast(R.string.hint_invalid_plate_num);
		} else if (c.isEngineNoNecessary() && isEmpty(engineNo.getText().toString())) {
			showToast(c.hintEngineNo());
		} else if (c.isClassNoNecessary() && isEmpty(frameNo.getText().toString())) {
			showToast(c.hintClassNo());
		} else if (c.isRegistNoNecessary() && isEmpty(registNo.getText().toString())) {
			showToast(c.hintRegistNo());
		} else {
			queryViolation();
		}
	}

	/**
	 * 取得违章服务的省份、城市和各城市的查询要求
	 */
	private void loadConfig() {
		// Params are null here, so the GET sends no form fields.
		sendRequest(Method.GET, getString(R.string.violation_service_url) + "/config", null,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// A parse exception is shown as an error toast and leaves provinceList
							// as it was, so a picker tap retries the load while it is still null.
							provinceList = fromJson(response, ResultGetAllConfig.class).getConfigs();
						} catch (Exception e) {
							e.printStackTrace();
							showToast(R.string.error_data);
						}
					}
				});
	}

	private void queryViolation() {
		// The single carInfoJson string built from this map is both sent and signed, so the
		// signature covers exactly what the service receives.
		Map<String, Object> carInfo = new LinkedHashMap<String, Object>();
		carInfo.put("hphm", prefix + plateNum.getText().toString());
		// Numbers the city does not require are still sent, holding whatever the hidden fields
		// contain, often an empty string.
		carInfo.put("classno", frameNo.getText().toString());
		carInfo.put("engineno", engineNo.getText().toString());
		carInfo.put("registno", registNo.getText().toString());
		carInfo.put("city_id", selectedRegion.getCityId());
		carInfo.put("car_type", "02");
		String carInfoJson = toJson(carInfo);
		// Seconds, not milliseconds, e.g. 1234567 ms becomes "1234".
		String timestamp = System.currentTimeMillis() / 1000 + "";
		String appId = getString(R.string.violation_app_id);
		String appKey = getString(R.string.violation_app_key);

		Map<String, String> params = new HashMap<String, String>();
		params.put("car_info", carInfoJson);
		params.put("timestamp", timestamp);
		params.put("app_id", appId);
		// The signature input is appId, the car JSON, the timestamp and the key joined with no
		// separators in that order; reordering or changing any part changes the MD5.
		params.put("sign", md5(appId + carInfoJson + timestamp + appKey));

		// 记录调用第三方接口
		loadData(F.API.LOG_CALL_THIRD_PARTY, new String[] { "thirdPartyApiType" },
				new String[] { Extra.ThirdPartyApiType.CHE_SHOU_YE.getType() }, false);

		sendRequest(Method.POST, getString(R.string.violation_service_url) + "/query", params,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							ResultViolation result = fromJson(response, ResultViolation.class);
							// On success the records are packed as JSON under Key.VIOLATION_JSON
							// for ActViolationResult. A failure shows the service's message in a
							// dialog, or a generic error toast when the service sends none.
							if (result.isSuccess()) {
								Bundle extras = new Bundle();
								extras.putString(Key.VIOLATION_JSON, toJson(result.getHistorys()));
								switchActivity(ActViolationResult.class, extras);
							} else if (result.getMessage() != null) {
								showHintDialog(result.getMessage(), null);
							} else {
								showToast(R.string.error_data);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(R.string.error_data);
						}
					}
				});
	}

	/**
	 * 违章服务不是自己的后台，直接用Volley请求，不带F.headers
	 */
	private void sendRequest(int method, final String url, final Map<String, String> params,
			final Listener<String> listener) {
		// When offline it returns before the HUD is shown, so there is nothing to dismiss.
		if (!NetworkUtil.isNetworkConnected(this)) {
			showToast(R.string.network_ungelivable);
			return;
		}
		showProgressHUD();
		// Both callbacks dismiss the HUD first, so a listener that opens a dialog or a new screen
		// does so with the HUD already closed; errors never reach the caller's listener.
		StringRequest request = new StringRequest(method, url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				L.d(url, response);
				dismissProgressHUD();
				listener.onResponse(response);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressHUD();
				showToast(R.string.request_failed);
			}
		}) {
			// Volley reads form fields from getParams; the query passes its signed map and the
			// config load passes null.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		F.addRequest(request);
	}

	/**
	 * Hex MD5 of the UTF-8 bytes: each byte becomes two lowercase digits, e.g. byte -1 masks to
	 * 255 and prints "ff", so the result is always 32 characters long.
	 */
	private static String md5(String s) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Both checked exceptions are rethrown unchecked; the Java platform requires both MD5
			// and UTF-8 to be available.
			throw new RuntimeException(e);
		}
	}
}
