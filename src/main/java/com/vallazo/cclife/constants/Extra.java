/*
 * Groups enums that pair each app constant with the code or label it carries: message type,
 * device, user role, gender, third-party API and ad position. WebappUrl builds a page address by
 * joining its WebappType prefix with a path and fragment. The prefix is either the assets scheme
 * or a folder taken from F.webappFolder, and the join is done anew on each getUrl call.
 */
package com.vallazo.cclife.constants;

import com.vallazo.cclife.F;

public class Extra {
	
	public enum ShortMsgType{		
		NOTHING("0"),		
		REGISTER("1"),		
		FORGET_PASSWORD("2");
		
		private String type;
		private ShortMsgType(String type){
			this.type = type;
		}
		
		public String getType(){
			return type;
		}
	}
	
	public enum DeviceType{
		UNDEFINED("Undefined","0"),
		ANDROID("Android","1"),
		IOS("Ios","2");
		
		private String name;
		private String value;
		private DeviceType(String name,String value){
			this.name = name;
			this.value = value;
		}
		
		public String getName(){
			return name;
		}
		
		public String getValue(){
			return value;
		}
	}
	
	/**
	 * Unlike ShortMsgType and DeviceType, the role code here is an int, paired with a display
	 * label.
	 */
	public enum UserType{
		NONE("未确认",0),
		COACH("教练",1),
		TRAINEE("学员",2);
		private int type;
		
		private String role;
		private UserType(String role,int type){
			this.role = role;
			this.type = type;
		}
		
		public String getRole(){
			return role;
		}
		
		public int getType(){
			return type;
		}
	}
	
	public enum GenderType{
		NONE("保密",0),
		MALE("男",1),
		FEMALE("女",2);
		private int type;		
		private String gender;
		private GenderType(String gender,int type){
			this.gender = gender;
			this.type = type;
		}
		
		public String getGender(){
			return gender;
		}
		
		public int getType(){
			return type;
		}
	}
	
	public enum WebappUrl{
		BASIC(WebappType.SDCARD,"/index.html#"),
		CIVILIZED_TRAFFIC(WebappType.ASSETS,"/Treasury/index.html#award"),
		COMMUNITY(WebappType.SDCARD,"/index.html#"),
		ABOUT_US(WebappType.SDCARD,"/index.html#about"),
		DRIVING_TEST(WebappType.ASSETS,"/Treasury/index.html#treasury"),
		ENROLL(WebappType.SDCARD,"/index.html#enroll"),
		ENROLL_STATUS(WebappType.SDCARD,"/index.html#enrollStatus"),
		ACCIDENT_DISPOSE(WebappType.ASSETS,"/Treasury/index.html#accident/nav");
		
		
		private WebappType type;
		private String url;
		
		private WebappUrl(WebappType type,String url){
			this.type = type;
			this.url = url;
		}
		
		public String getUrl(){
			return type.getPrefix()+url;
		}
	}
	
	public enum WebappType{		
		ASSETS("file:///android_asset"),		
		/**
		 * The prefix is concatenated once, when this enum is first initialised, so the stored
		 * string keeps the F.webappFolder value read at that moment.
		 */
		SDCARD("file://"+F.webappFolder);		
		
		private String prefix;		
		private WebappType(String prefix){			
			this.prefix = prefix;		
		}		
		
		public String getPrefix(){			
			return prefix;		
		}
		
	}
	
	public enum ThirdPartyApiType{
		UNDEFINED("未定义","0"),
		CHE_SHOU_YE("车首页","1"),
		EAST_FASHION("东方时尚","2");
		private String type;
		private String thirdParty;
		private ThirdPartyApiType(String thirdParty,String type){
			this.thirdParty = thirdParty;
			this.type = type;
		}
		
		public String getThirdParty(){
			return thirdParty;
		}
		
		public String getType(){
			return type;
		}
	}
	
	public enum AdsDisplayPosition{
		UNDEFINED("未定义","0"),
		HOME_PAGE("主页","1"),
		MORE_PAGE("更多","2");
		private String adsDisplay;
		private String position;
		private AdsDisplayPosition(String adsDisplay,String position){
			this.adsDisplay = adsDisplay;
			this.position = position;
		}
		
		public String getAdsDisplay(){
			return adsDisplay;
		}
		
		public String getPosition(){
			return position;
		}
	}
}
