/*
 * Describes a driving school by numeric ID, display name and detail URL. SelectedSchool reads the
 * ID and the name through this class's getters.
 */
package com.vallazo.cclife.model;

public class DrivingSchool {

	private long drivingSchoolId;
	private String schoolName;
	private String detailUrl;

	public long getDrivingSchoolId() {
		return drivingSchoolId;
	}

	public void setDrivingSchoolId(long drivingSchoolId) {
		this.drivingSchoolId = drivingSchoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

}
