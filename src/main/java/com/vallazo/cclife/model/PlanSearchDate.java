/*
 * Read-only pair of boundary dates for plan searches, kept as strings.
 */
package com.vallazo.cclife.model;

/**
 * 可查询的日期范围，格式yyyy-MM-dd
 */
public class PlanSearchDate {
	private String minDate;
	private String maxDate;

	public String getMinDate() {
		return minDate;
	}

	public String getMaxDate() {
		return maxDate;
	}
}
