/*
 * Describes one car type a student can learn on, by numeric ID, display name and licence class,
 * through plain getters and setters.
 */
package com.vallazo.cclife.model;

public class CarType {
	/**
	 * The numeric key for the car type; the other two fields hold display text.
	 */
	private long learnDrivingCarTypeId;
	private String carTypeName; //车型名称
	private String drivingLicTypeName; // 驾照名称（驾照等级）
	
	public long getLearnDrivingCarTypeId() {
		return learnDrivingCarTypeId;
	}
	public void setLearnDrivingCarTypeId(long learnDrivingCarTypeId) {
		this.learnDrivingCarTypeId = learnDrivingCarTypeId;
	}
	public String getCarTypeName() {
		return carTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public String getDrivingLicTypeName() {
		return drivingLicTypeName;
	}
	public void setDrivingLicTypeName(String drivingLicTypeName) {
		this.drivingLicTypeName = drivingLicTypeName;
	}
}
