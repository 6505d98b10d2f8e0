/*
 * Integer request codes, one per flow: logins started from several screens, registration, name
 * input and two crop steps. Values 1 to 11 each appear once, so a new code needs an unused number.
 */
package com.vallazo.cclife.constants;

public class RequestCode {
	public static final int LOGIN_MINE = 1;
	public static final int LOGIN_REGISTRATION = 2;
	public static final int LOGIN_ORDER = 3;
	
	public static final int REGISTRATION = 4;
	public static final int LOGIN_MORE = 5;
	
	public static final int NAME_INPUT = 6;
	
	public static final int CROP = 7;
	public static final int CROP_PICTURE = 8;
	
	public static final int LOGIN_COMMUNITY=9;//社区		(res_sdcard)
	public static final int LOGIN_CIVILIZED_TRAFFIC=10;//文明出行(res_asset)
	public static final int LOGIN_ACCIDENT_DISPOSE=11;//事故处理(res_asset)
	
}
