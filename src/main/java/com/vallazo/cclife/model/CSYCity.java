/*
 * Holds one city's ID, name and plate prefix, along with three length settings for the engine,
 * frame and certificate numbers. Each setting controls two things: whether that field is required
 * and how its input is prompted. A value of 0 makes the field optional, -1 asks for the whole
 * value, and any other number n asks for its last n characters.
 */
package com.vallazo.cclife.model;

/**
 * 精确到市的城市信息
 */
public class CSYCity {
	private long city_id;
	private String city_name;
	private String car_head;
	private int engineno;
	private int classno;
	private int registno;

	public long getCity_id() {
		return city_id;
	}

	public void setCity_id(long city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCar_head() {
		return car_head;
	}

	public void setCar_head(String car_head) {
		this.car_head = car_head;
	}

	public int getEngineno() {
		return engineno;
	}

	public void setEngineno(int engineno) {
		this.engineno = engineno;
	}

	public int getClassno() {
		return classno;
	}

	public void setClassno(int classno) {
		this.classno = classno;
	}

	public int getRegistno() {
		return registno;
	}

	public void setRegistno(int registno) {
		this.registno = registno;
	}

	//引擎号是否必填
	public boolean isEngineNoNecessary(){
		// Any nonzero value makes the field required, including -1, which means the full value is
		// required.
		return this.engineno != 0;
	}
	
	//提示输入引擎号
	public String hintEngineNo(){
		// For example, an engineno of 6 produces a prompt for the last 6 digits of the engine
		// number.
		return engineno == -1 ? "输入完整发动机号" : "输入发动机号后面"+engineno+"位";
	}
	
	//车架号是否必填
	public boolean isClassNoNecessary(){
		return this.classno != 0;
	}
	
	//提示输入车架号
	public String hintClassNo(){
		return classno == -1 ? "输入完整车架号" : "输入车架号后面"+classno+"位";
	}
	
	//证书编号是否必填
	public boolean isRegistNoNecessary(){
		return this.registno != 0;
	}
	
	//提示输入证书编号
	public String hintRegistNo(){
		return registno == -1 ? "输入完整证书编号" : "输入证书编号后面"+registno+"位";
	}
}
