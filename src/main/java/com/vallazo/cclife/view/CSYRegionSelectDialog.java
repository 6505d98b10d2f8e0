/*
 * Dialog with two linked wheels for picking a province and one of its cities from a supplied
 * CSYProvince list. Turning the province wheel rebuilds the city wheel from that province's cities
 * and resets it to the first city. Confirm builds a SelectedCSYRegion holding both positions and
 * objects and passes it to the listener. Either button then dismisses the dialog. A prior
 * selection, when one is given, restores both wheel positions at start.
 */
package com.vallazo.cclife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.vallazo.cclife.R;
import com.vallazo.cclife.adapter.AdaCSYCity;
import com.vallazo.cclife.adapter.AdaCSYProvince;
import com.vallazo.cclife.model.CSYCity;
import com.vallazo.cclife.model.CSYProvince;
import com.vallazo.cclife.model.SelectedCSYRegion;
import com.vallazo.cclife.wheel.OnWheelChangedListener;
import com.vallazo.cclife.wheel.WheelView;

import java.util.List;

public class CSYRegionSelectDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnCSYRegionSelectListener listener;
    private WheelView wlProvince, wlCity;
    private List<CSYProvince> provinceList; // 省份列表
    /**
     * May be null; in that case both wheels start at position 0.
     */
    private SelectedCSYRegion selectedRegion = null; // 当前选择结果
    // Scrolling flag
    private boolean scrolling = false;

    public CSYRegionSelectDialog(Context context,
            List<CSYProvince> provinceList,
            OnCSYRegionSelectListener listener, SelectedCSYRegion selectedRegion) {
        super(context);
        /* 去除标题 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.region_select_dialog);
        mContext = context;
        this.listener = listener;
        this.provinceList = provinceList;
        this.selectedRegion = selectedRegion;
        /* 设置背景透明 */
        getWindow().getDecorView().setBackgroundResource(
                android.R.color.transparent);
        /* 设置点击外部能否取消 */
        setCanceledOnTouchOutside(true);
        initViews();
        setListener();
    }

    /**
     * 初始化地区选择控件
     */
    private void initViews() {
        // 初始化省级控件，并设置适配器
        wlProvince = (WheelView) findViewById(R.id.region_select_provice);
        wlProvince
                .setViewAdapter(new AdaCSYProvince(mContext, provinceList));
        // 初始化市级控件，并设置响应
        wlCity = (WheelView) findViewById(R.id.region_select_city);
        // Fills the city wheel from the first province before the change listener exists, so
        // provinceList must hold at least one province or get(0) throws.
        updateCities(provinceList.get(0).getCitys());
        wlProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrolling) {
                    // updateCities installs a new adapter and resets the city wheel to 0, so a
                    // city index from the previous province is never carried over.
                    updateCities(provinceList.get(newValue).getCitys());
                }
            }
        });
        // The province position is set before the city position because a province change can
        // reload the city wheel through the listener above and reset it to 0. Reversing these two
        // lines could lose the saved city position.
        wlProvince.setCurrentItem(selectedRegion != null ? selectedRegion.getProvincePos() : 0);
        wlCity.setCurrentItem(selectedRegion != null ? selectedRegion.getCityPos() : 0);
    }

    /**
     * 为各个控件设置相应
     */
    private void setListener() {
        // Both buttons route to onClick, which tells them apart by id.
        int[] resIds = {R.id.region_select_btn_cacel,
                R.id.region_select_btn_confirm};
        for (int resId : resIds) {
            findViewById(resId).setOnClickListener(this);
        }
    }

    /**
     * Updates the city wheel
     */
    private void updateCities(List<CSYCity> cities) {
        // A new adapter is built on every call, so the wheel always reflects exactly the list
        // passed in.
        wlCity.setViewAdapter(new AdaCSYCity(mContext, cities));
        wlCity.setCurrentItem(0);
    }

    public interface OnCSYRegionSelectListener {
        public void onCSYRegionSelect(SelectedCSYRegion selectedRegion);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only confirm reports a selection; cancel and any other click fall through to dismiss
        // without calling the listener.
        case R.id.region_select_btn_confirm:
            SelectedCSYRegion region = new SelectedCSYRegion();
            // 确定选择省份
            int provincePos = wlProvince.getCurrentItem();
            CSYProvince selectedProvince = provinceList.get(provincePos);
            region.setProvincePos(provincePos);
            region.setProvince(selectedProvince);
            // 确定选择城市
            int cityPos = wlCity.getCurrentItem();
            // cityPos indexes the cities of the province now on the province wheel, which the
            // change listener keeps loaded in the city wheel.
            CSYCity selectedCity = selectedProvince.getCitys().get(cityPos);
            region.setCityPos(cityPos);
            region.setCity(selectedCity);
            
            // A null listener still lets the dialog close after confirm.
            if (listener != null) {
                listener.onCSYRegionSelect(region);
            }
            break;
        default:
            break;
        }
        dismiss();
    }
}
