/*
 * Records a chosen city and driving school along with the school's list position, and passes ID
 * and name lookups through to them.
 */
package com.vallazo.cclife.model;

public class SelectedSchool {
	private City city;
	private DrivingSchool school;
	private int schoolPos;
	
	public DrivingSchool getSchool() {
		return school;
	}
	public void setSchool(DrivingSchool school) {
		this.school = school;
	}
	public int getSchoolPos() {
		return schoolPos;
	}
	public void setSchoolPos(int schoolPos) {
		this.schoolPos = schoolPos;
	}
	public City getCity() {
		return city;
	}
	public void setCity(City city) {
		this.city = city;
	}

	/**
	 * Throws NullPointerException if no school has been set; the city getters need setCity in the
	 * same way.
	 */
	public long getDrivingSchoolId(){
		return school.getDrivingSchoolId();
	}
	
	public String getDrivingSchoolName(){
		return school.getSchoolName();
	}
	
	public long getCityId(){
		return city.getCityId();
	}
	
	public String getCityName(){
		return city.getName();
	}
	
	/**
	 * Returns the school name alone, with no city name added.
	 */
	public String getSchoolInfo(){
		return getDrivingSchoolName();
	}
}
