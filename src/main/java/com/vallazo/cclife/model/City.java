/*
 * Read-only city holder with a numeric id and a display name.
 */
package com.vallazo.cclife.model;

public class City {
	private long cityId;
	private String name;

	public long getCityId() {
		return cityId;
	}

	public String getName() {
		return name;
	}
}
