/*
 * Plan subclass that adds a read-only car plate number and address.
 */
package com.vallazo.cclife.model;

/**
 * 教练的约车计划
 */
public class CoachPlan extends Plan {
	private String cardNum; // 车牌号
	private String address;

	public String getCardNum() {
		return cardNum;
	}

	public String getAddress() {
		return address;
	}
}
