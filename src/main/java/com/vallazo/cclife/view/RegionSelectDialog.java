/*
 * Shows a two-wheel picker, with provinces on one wheel and that province's cities on the other,
 * and on confirm builds a SelectedRegion holding both positions and objects for the listener.
 * Turning the province wheel rebuilds the city wheel from that province's cities and resets it to
 * the first city. A previous SelectedRegion, if passed, restores both wheel positions when the
 * dialog opens.
 */
package com.vallazo.cclife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.vallazo.cclife.R;
import com.vallazo.cclife.adapter.AdaCity;
import com.vallazo.cclife.adapter.AdaProvince;
import com.vallazo.cclife.model.City;
import com.vallazo.cclife.model.Province;
import com.vallazo.cclife.model.SelectedRegion;
import com.vallazo.cclife.wheel.OnWheelChangedListener;
import com.vallazo.cclife.wheel.WheelView;

import java.util.List;

public class RegionSelectDialog extends Dialog implements OnClickListener {
	private Context mContext;
	private WheelView wlProvince, wlCity;
	private List<Province> provinceList;
	private OnRegionSelectListener listener;
	private SelectedRegion selectedRegion;
	
	public RegionSelectDialog(Context context, List<Province> list, OnRegionSelectListener listener, SelectedRegion selRegion) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.region_select_dialog);
		
		mContext = context;
		this.listener = listener;
		this.provinceList = list;
		this.selectedRegion = selRegion;
		
		View view = this.getWindow().getDecorView();
		view.setBackgroundResource(android.R.color.transparent);
		setCanceledOnTouchOutside(true);
		
		initViews();
		setListener();
	}
	
	/**
	 * 初始化区域选择控件
	 */
	private void initViews() {
		// 省份
		wlProvince = (WheelView) findViewById(R.id.region_select_provice);
		wlProvince.setViewAdapter(new AdaProvince(mContext, provinceList));
		// 城市
		wlCity = (WheelView) findViewById(R.id.region_select_city);
		// The city wheel starts with the first province's cities, so the province list must not be
		// empty.
		updateCities(provinceList.get(0).getCities());
		
		// 滚轮事件监听
		wlProvince.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Province province = provinceList.get(newValue);
				updateCities(province.getCities());
			}
		});
		
		// 初始化区域选择器的位置
		wlProvince.setCurrentItem(selectedRegion == null ? 0 : selectedRegion.getProvincePos());
		// The city position is applied last because the province listener above resets the city
		// wheel to 0 whenever it receives a change.
		wlCity.setCurrentItem(selectedRegion == null ? 0 : selectedRegion.getCityPos());
	}
	
	/**
	 * 注册监听器
	 */
	private void setListener() {
		for (int id : new int[]{R.id.region_select_btn_cacel, R.id.region_select_btn_confirm}) {
			findViewById(id).setOnClickListener(this);
		}
	}
	
	/**
	 * 根据城市列表更新城市控件
	 * @param list 城市列表
	 */
	private void updateCities(List<City> list) {
		// A new adapter is made on each call, and the position is reset because the old city index
		// may exceed the new list.
		wlCity.setViewAdapter(new AdaCity(mContext, list));
		wlCity.setCurrentItem(0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.region_select_btn_confirm:
			SelectedRegion selRegion = new SelectedRegion();
			
			int provincePos = wlProvince.getCurrentItem();
			Province province = provinceList.get(provincePos);  
			selRegion.setProvincePos(provincePos);
			selRegion.setProvince(province);
			
			int cityPos = wlCity.getCurrentItem();
			// The city is looked up in the current province's list, the same list updateCities
			// last gave the city wheel.
			City city = province.getCities().get(cityPos);
			selRegion.setCityPos(cityPos);
			selRegion.setCity(city);
			
			if(null != listener) {
				listener.onRegionSelect(selRegion);
			}
			break;
		}
		
		// Any click, confirm or cancel, closes the dialog; only confirm reaches the listener, and
		// only when one is set.
		dismiss();
	}

	/**
	 * 区域选择结果回调
	 */
	public interface OnRegionSelectListener {
		/**
		 * 区域选择结果回调
		 */
		public void onRegionSelect(SelectedRegion region);
	}
}
