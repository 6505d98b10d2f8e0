/*
 * Read-only violation record; money and fen are whole numbers and stay 0 unless the parser sets
 * them.
 */
package com.vallazo.cclife.model;

/**
 * 一条违章记录，字段名即违章查询服务JSON的键
 */
public class Violation {
	private String occur_date; // 违章时间
	private String occur_area; // 违章地点
	private int money; // 罚款
	private int fen; // 扣分

	public String getOccur_date() {
		return occur_date;
	}

	public String getOccur_area() {
		return occur_area;
	}

	public int getMoney() {
		return money;
	}

	public int getFen() {
		return fen;
	}
}
