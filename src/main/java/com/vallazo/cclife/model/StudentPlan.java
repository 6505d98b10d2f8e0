/*
 * Plan subclass for a trainee's booking. It adds the car, coach, address and a canCancel flag to
 * the id used when cancelling.
 */
package com.vallazo.cclife.model;

/**
 * 学员已预约的计划，datingCarID用于取消
 */
public class StudentPlan extends Plan {
	private String datingCarID;
	private String cardNum; // 车牌号
	private String coachName;
	private String address;
	private boolean canCancel;

	public String getDatingCarID() {
		return datingCarID;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getCoachName() {
		return coachName;
	}

	public String getAddress() {
		return address;
	}

	public boolean isCanCancel() {
		return canCancel;
	}
}
