/*
 * Records a chosen province and city together with their list positions, and passes name and ID
 * lookups through to the two objects. The positions are stored apart from the objects, and nothing
 * checks that they match.
 */
package com.vallazo.cclife.model;

//用户选择了的精确到市的区域
public class SelectedCSYRegion {
	private CSYProvince province;
	private int provincePos;
	private CSYCity city;
	private int cityPos;
	
	public int getProvincePos() {
		return provincePos;
	}
	public void setProvincePos(int provincePos) {
		this.provincePos = provincePos;
	}
	public CSYProvince getProvince() {
		return province;
	}
	public void setProvince(CSYProvince province) {
		this.province = province;
	}
	public int getCityPos() {
		return cityPos;
	}
	public void setCityPos(int cityPos) {
		this.cityPos = cityPos;
	}
	public CSYCity getCity() {
		return city;
	}
	public void setCity(CSYCity city) {
		this.city = city;
	}
	
	/**
	 * Delegates to province, so it throws NullPointerException until a non-null province has been
	 * set; the city getters below depend on setCity in the same way.
	 */
	public String getProvinceName(){
		return province.getProvince_name();
	}
	
	public long getProvinceId(){
		return province.getProvince_id();
	}
	
	public String getCityName(){
		return city.getCity_name();
	}
	
	public long getCityId(){
		return city.getCity_id();
	}
}
