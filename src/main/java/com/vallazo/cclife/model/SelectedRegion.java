/*
 * Records a chosen province and city with their list positions, passes name and ID lookups through
 * to them, and builds a display string for the region.
 */
package com.vallazo.cclife.model;

/**
 * 用户选择的省市
 */
public class SelectedRegion {
	private Province province;
	private int provincePos;
	private City city;
	private int cityPos;
	
	public int getProvincePos() {
		return provincePos;
	}
	public void setProvincePos(int provincePos) {
		this.provincePos = provincePos;
	}
	public Province getProvince() {
		return province;
	}
	public void setProvince(Province province) {
		this.province = province;
	}
	public int getCityPos() {
		return cityPos;
	}
	public void setCityPos(int cityPos) {
		this.cityPos = cityPos;
	}
	public City getCity() {
		return city;
	}
	public void setCity(City city) {
		this.city = city;
	}
	
	public String getProvinceName(){
		// Requires province to be set; getCityName likewise requires city.
		return province.getName();
	}
	
	public long getProvinceId(){
		return province.getProvinceId();
	}
	
	public String getCityName(){
		return city.getName();
	}
	
	public long getCityId(){
		return city.getCityId();
	}
	
	public String getRegionInfo(){
		// For a municipality only the city name is shown. Otherwise the province and city names
		// are joined by one space, so province A with city B gives "A B".
		return province.isMunicipality() ? getCityName():getProvinceName()+" "+getCityName();
	}
}
