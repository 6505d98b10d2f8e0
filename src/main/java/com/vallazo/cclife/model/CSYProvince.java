/*
 * Read-only province entry. Its short name becomes the plate prefix that ActViolationQueries puts
 * in front of the typed plate number.
 */
package com.vallazo.cclife.model;

import java.util.List;

/**
 * 违章查询服务的省份配置，字段名即其JSON的键
 */
public class CSYProvince {
	private long province_id;
	private String province_name;
	private String province_short_name; // 车牌简称，如"粤"
	private List<CSYCity> citys;

	public long getProvince_id() {
		return province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getProvince_short_name() {
		return province_short_name;
	}

	public List<CSYCity> getCitys() {
		return citys;
	}
}
