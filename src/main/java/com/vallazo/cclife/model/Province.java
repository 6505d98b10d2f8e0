/*
 * Read-only province holder whose isMunicipality flag marks a municipality and whose cities list
 * holds its cities.
 */
package com.vallazo.cclife.model;

import java.util.List;

/**
 * 省份及其下的市
 */
public class Province {
	private long provinceId;
	private String name;
	private boolean isMunicipality; // 直辖市
	private List<City> cities;

	public long getProvinceId() {
		return provinceId;
	}

	public String getName() {
		return name;
	}

	public boolean isMunicipality() {
		return isMunicipality;
	}

	public List<City> getCities() {
		return cities;
	}
}
