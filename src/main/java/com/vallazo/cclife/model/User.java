/*
 * Mutable user record. The backend's JSON fills the profile fields, while the app itself sets
 * isLogin and authToken. The role checks compare userType with Extra.UserType, and update copies
 * another instance field by field.
 */
package com.vallazo.cclife.model;

import com.vallazo.cclife.constants.Extra;

/**
 * 用户信息，字段名即服务器JSON的键；isLogin和authToken只在本地保存
 */
public class User {
	private boolean isLogin;
	private String authToken;
	private String name;
	private String nickName;
	private String avatar;
	private String birthday; // yyyy-MM-dd
	private int gender; // Extra.GenderType
	private long provinceId;
	private String provinceName;
	private long cityId;
	private String cityName;
	private int userType; // Extra.UserType
	private String email;

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Compares with the enum's numeric type, so a userType matching neither entry makes both
	 * isTrainee and isCoach false.
	 */
	public boolean isTrainee() {
		return userType == Extra.UserType.TRAINEE.getType();
	}

	public boolean isCoach() {
		return userType == Extra.UserType.COACH.getType();
	}

	// 省市显示，如"广东 广州"
	public String getRegionStr() {
		// String concatenation turns a null part into the text "null", e.g. with no city name the
		// result ends in " null".
		return provinceName + " " + cityName;
	}

	// 复制另一个用户的全部字段
	public void update(User user) {
		isLogin = user.isLogin;
		authToken = user.authToken;
		name = user.name;
		nickName = user.nickName;
		avatar = user.avatar;
		birthday = user.birthday;
		gender = user.gender;
		provinceId = user.provinceId;
		provinceName = user.provinceName;
		cityId = user.cityId;
		cityName = user.cityName;
		userType = user.userType;
		email = user.email;
	}
}
