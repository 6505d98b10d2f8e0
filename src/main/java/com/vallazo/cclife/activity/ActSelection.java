/*
 * Manages the user's choice of a region (province and city) and a driving school, and shows the
 * current choices in two text views. At start-up, two chained background tasks read a province
 * list and a default school from bundled asset files. The first province, its first city and that
 * school are then preselected. Picking a region opens a dialog over the cached province list,
 * reading it from assets first if needed. Picking a school needs a region and requests that city's
 * school list through loadData, and disposeResult parses the response and opens the school dialog.
 * Both dialogs report back through the listener callbacks, and switching to a different city
 * clears the chosen school.
 */
package com.vallazo.cclife.activity;

import android.os.AsyncTask;
import android.widget.TextView;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.model.City;
import com.vallazo.cclife.model.DrivingSchool;
import com.vallazo.cclife.model.Province;
import com.vallazo.cclife.model.SelectedRegion;
import com.vallazo.cclife.model.SelectedSchool;
import com.vallazo.cclife.result.ResultDrivingSchool;
import com.vallazo.cclife.result.ResultProvince;
import com.vallazo.cclife.util.ResourceUtil;
import com.vallazo.cclife.view.DrivingSchoolSelectDialog;
import com.vallazo.cclife.view.RegionSelectDialog;

import java.util.List;

public class ActSelection extends ActDataload implements
		RegionSelectDialog.OnRegionSelectListener,
		DrivingSchoolSelectDialog.OnDrivingSchoolSelectListener {
	/**
	 * Display targets for the region and school text; they are not assigned in this class, so they
	 * must be set before the start-up load finishes or a dialog reports a choice.
	 */
	protected TextView region;
	protected TextView drivingSchool;
	protected SelectedRegion selectedRegion;
	protected SelectedSchool selectedSchool;
	/**
	 * Null until loaded from assets or from a PROVINCE response; initAndShowRegionSelectDialog
	 * uses that null to decide whether to load first.
	 */
	private List<Province> provinceList;
	private List<DrivingSchool> drivingSchoolList;
	private DrivingSchool defaultSchool;

	// Default region and school come from the bundled asset files.
	protected void initDefaultData() {
		initRegionData(true);
	}

	/**
	 * The flag picks what follows the load: true continues the start-up chain to the default
	 * school, and false opens the region dialog the user asked for.
	 */
	private void initRegionData(boolean init) {
		new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... params) {
				String data = ResourceUtil.getFromAssets(ActSelection.this,
						params[0]);
				ResultProvince result = fromJson(data, ResultProvince.class);
				provinceList = result.getData();
				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (init) {
					initDefaultSchool();
				} else {
					showRegionSelectDialog();
				}
			}
		}.execute("get_province.json");
	}

	private void initDefaultSchool() {
		new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... params) {
				String data = ResourceUtil.getFromAssets(ActSelection.this,
						params[0]);
				ResultDrivingSchool result = fromJson(data,
						ResultDrivingSchool.class);
				// Only the first school in the asset file is kept as the default.
				defaultSchool = result.getData().get(0);
				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Runs only after both tasks, so provinceList and defaultSchool are both set, and
				// onPostExecute runs on the UI thread, so the text views may be updated.
				initDefaultRegionAndSchool();
			}
		}.execute("get_default_driving_school.json");
	}

	/**
	 * Everything starts at position 0: the first province, its first city, and school position 0,
	 * which pairs defaultSchool with that city.
	 */
	private void initDefaultRegionAndSchool() {
		selectedRegion = new SelectedRegion();
		Province defaultProvince = provinceList.get(0);
		selectedRegion.setProvincePos(0);
		selectedRegion.setProvince(defaultProvince);
		City defaultCity = defaultProvince.getCities().get(0);
		selectedRegion.setCityPos(0);
		selectedRegion.setCity(defaultCity);
		region.setText(selectedRegion.getRegionInfo());

		selectedSchool = new SelectedSchool();
		selectedSchool.setCity(defaultCity);
		selectedSchool.setSchoolPos(0);
		selectedSchool.setSchool(defaultSchool);
		drivingSchool.setText(selectedSchool.getSchoolInfo());
	}

	protected void selectRegion() {
		initAndShowRegionSelectDialog();
	}

	private void initAndShowRegionSelectDialog() {
		if (provinceList == null) {
			initRegionData(false);
		} else {
			showRegionSelectDialog();
		}
	}

	private void loadRegionData() {
		loadData(F.API.PROVINCE, new String[] {}, new String[] { "" }, true);
	}

	private void showRegionSelectDialog() {
		new RegionSelectDialog(this, provinceList, this, selectedRegion).show();
	}

	protected void selectDrivingSchool() {
		// Schools are fetched per city, so there is nothing to query until a region has been
		// chosen.
		if (selectedRegion == null) {
			showToast(R.string.hint_select_region_first);
		} else {
			initAndShowDrivingSchoolSelectDialog();
		}
	}

	private void initAndShowDrivingSchoolSelectDialog() {
		loadDrivingSchoolData();
	}

	private void loadDrivingSchoolData() {
		// The list is requested again on every call rather than cached; for example, city id 12 is
		// sent as cityId "12".
		loadData(F.API.DRIVING_SCHOOL, new String[] { "cityId" },
				new String[] { selectedRegion.getCityId() + "" }, true);
	}

	private void showDrivingSchoolSelectDialog() {
		new DrivingSchoolSelectDialog(this, selectedRegion.getCity(),
				drivingSchoolList, this, selectedSchool).show();
	}

	/**
	 * @see com.vallazo.cclife.activity.ActDataload#disposeResult(com.vallazo.cclife.F.API,
	 *      java.lang.String)
	 */
	@Override
	protected void disposeResult(F.API api, String data) {
		super.disposeResult(api, data);
		// Null data is ignored, an unsuccessful result shows its own message, and a parse failure
		// shows the generic data error; none of these opens a dialog.
		if (data != null) {
			switch (api) {
			case PROVINCE:
				try {
					ResultProvince result = fromJson(data, ResultProvince.class);
					if (!result.isSuccess()) {
						showToast(result.getFriendlyMessage());
					} else {
						provinceList = result.getData();
						showRegionSelectDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.error_data);
				}
				break;
			case DRIVING_SCHOOL:
				try {
					ResultDrivingSchool result = fromJson(data,
							ResultDrivingSchool.class);
					if (!result.isSuccess()) {
						showToast(result.getFriendlyMessage());
					} else {
						drivingSchoolList = result.getData();
						showDrivingSchoolSelectDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.error_data);
				}
				break;
			}
		}
	}

	/**
	 * @see com.vallazo.cclife.view.RegionSelectDialog.OnRegionSelectListener#onRegionSelect(com.vallazo.cclife.model.SelectedRegion)
	 */
	@Override
	public void onRegionSelect(SelectedRegion reg) {
		// The previous school belonged to the old city, so it is cleared when the city changes.
		if (cityDiff(selectedRegion, reg)) {
			selectedSchool = null;
			drivingSchool.setText("");
		}
		selectedRegion = reg;
		region.setText(reg.getRegionInfo());
	}

	private boolean cityDiff(SelectedRegion selectedReg,
			SelectedRegion newSelectedReg) {
		// With no earlier region there is no school to clear, so this returns false.
		return selectedReg != null
				&& selectedReg.getCityId() != newSelectedReg.getCityId();
	}

	/**
	 * @see com.vallazo.cclife.view.DrivingSchoolSelectDialog.OnDrivingSchoolSelectListener#onDrivingSchoolSelect(com.vallazo.cclife.model.SelectedSchool)
	 */
	@Override
	public void onDrivingSchoolSelect(SelectedSchool school) {
		selectedSchool = school;
		drivingSchool.setText(school.getSchoolInfo());
	}

}
