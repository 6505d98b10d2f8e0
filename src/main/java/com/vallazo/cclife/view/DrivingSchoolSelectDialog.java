package com.vallazo.cclife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.vallazo.cclife.R;
import com.vallazo.cclife.adapter.AdaCity;
import com.vallazo.cclife.adapter.AdaDrivingSchool;
import com.vallazo.cclife.model.City;
import com.vallazo.cclife.model.DrivingSchool;
import com.vallazo.cclife.model.SelectedSchool;
import com.vallazo.cclife.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for choosing a driving school within one given city. The city wheel holds just that city,
 * and the school wheel lists the supplied schools. Confirm is disabled when the school list is
 * empty. When pressed, it packs the city, the school and the school's position into a
 * SelectedSchool for the listener. A prior selection restores the school wheel position, and every
 * click ends by dismissing.
 */
public class DrivingSchoolSelectDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnDrivingSchoolSelectListener listener;
    private WheelView wlCity, wlSchool;
    /**
     * Always holds exactly the one city passed to the constructor, wrapped in a list for the
     * AdaCity adapter.
     */
    private List<City> cityList = new ArrayList<City>();
    private List<DrivingSchool> schoolList;
    private SelectedSchool selectedSchool;
    private Button btnConfirm;

    public DrivingSchoolSelectDialog(Context context, City city,
            List<DrivingSchool> schoolList,
            OnDrivingSchoolSelectListener listener, SelectedSchool selectedSchool) {
        super(context);
        /* 去除标题 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.driving_school_select_dialog);
        mContext = context;
        this.listener = listener;
        this.cityList.add(city);
        this.schoolList = schoolList;
        this.selectedSchool = selectedSchool;
        /* 设置背景透明 */
        getWindow().getDecorView().setBackgroundResource(
                android.R.color.transparent);
        /* 设置点击外部能否取消 */
        setCanceledOnTouchOutside(true);
        initViews();
        setListener();
    }

    private void initViews() {
        // 初始化城市控件，并设置适配器
        wlCity = (WheelView) findViewById(R.id.driving_school_select_city);
        // Both wheels show five rows at a time.
        wlCity.setVisibleItems(5);
        wlCity.setViewAdapter(new AdaCity(mContext, cityList));
        wlCity.setCurrentItem(0);
        wlSchool = (WheelView) findViewById(R.id.driving_school_select_school);
        wlSchool.setVisibleItems(5);
        btnConfirm = (Button) findViewById(R.id.driving_school_select_btn_confirm);
        AdaDrivingSchool adapter = new AdaDrivingSchool(mContext, schoolList);
        wlSchool.setViewAdapter(adapter);
        // A stored position past the end of schoolList is ignored by the wheel.
        wlSchool.setCurrentItem(selectedSchool != null ? selectedSchool.getSchoolPos() : 0);
        // With no schools, confirm stays disabled. This keeps onClick from calling schoolList.get
        // on an empty list.
        btnConfirm.setEnabled(schoolList.size() > 0);
    }

    /**
     * 为各个控件设置相应
     */
    private void setListener() {
        int[] resIds = {R.id.driving_school_select_btn_cacel,
                R.id.driving_school_select_btn_confirm};
        for (int resId : resIds) {
            findViewById(resId).setOnClickListener(this);
        }
    }

    public interface OnDrivingSchoolSelectListener {
        public void onDrivingSchoolSelect(SelectedSchool selectedSchool);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Without a listener, any click, confirm included, just closes the dialog without building
        // a selection.
        if (listener == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
        case R.id.driving_school_select_btn_confirm:
            SelectedSchool selection = new SelectedSchool();
            // 确定选择城市
            City city = cityList.get(0);
            selection.setCity(city);
            // 确定选择驾校
            int schoolPos = wlSchool.getCurrentItem();
            // schoolPos comes from the wheel backed by schoolList, so it indexes that same list.
            DrivingSchool school = schoolList.get(schoolPos);
            selection.setSchoolPos(schoolPos);
            selection.setSchool(school);
            
            listener.onDrivingSchoolSelect(selection);
            break;
        default:
            break;
        }
        // Cancel and confirm both close the dialog here, after any listener call.
        dismiss();
    }
}
