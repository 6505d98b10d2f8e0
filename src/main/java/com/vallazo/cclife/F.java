/*
 * Holds the app-wide state as static fields and sets it up in one pass from init: the server
 * domain, the storage folders, the HTTP headers for requests, preferences, Gson, version info, the
 * Volley queue and the stored user. init must run before anything else here is used. The user,
 * JSON and preference methods read mPrefs, mEditor and mGson, and addRequest reads mVolleyQueue,
 * and all of these are null until init has run. The signed-in user lives in mUser and is kept as
 * JSON in preferences under Key.USER_INFO; each update method here rewrites that stored copy. The
 * auth token is held both in authToken and in the AuthToken header, and login, logout and
 * loadUserInfo keep the two in step.
 */
package com.vallazo.cclife;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.vallazo.cclife.constants.Key;
import com.vallazo.cclife.model.SelectedRegion;
import com.vallazo.cclife.model.User;
import com.vallazo.cclife.util.L;
import com.vallazo.cclife.util.TelephoneUtil;
import com.vallazo.cclife.util.VersionUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class F {

    // 是否在开发阶段，如果正式版本此处须设为false
    public static boolean isDebug = false;

    // api key
    public static String apiKey = "YOUR_API_KEY";

    // device id
    public static String deviceId;

    // Token
    public static String authToken;

    // domain
    public static String domain;
    /**
     * The domain without its scheme, set by ActStart from DEVICE_ENVIRONMENT; the WebApp pages
     * append it as the env parameter, so it stays null there until that reply has come.
     */
    public static String puredomain;

    // 版本号
    public static int VERSION_CODE;
    // 版本名
    public static String VERSION_NAME;

    // 是否有新版本可用
    public static boolean newVersionAvailable;

    // 头部域
    public static Map<String, String> headers;

    // 用户信息
    public static User mUser;

    // APP数据的Folder
    public static String appDataFolderPath;
    /**
     * Subfolders of appDataFolderPath, filled in and created by initAppDataFolderPath; they stay
     * null until init runs.
     */
    public static String imagesFolder;
    public static String downloadFolder;
    public static String webappFolder;

    // sp保存的key值
    private static final String PREFS_NAME = "cclife_pref";
    /**
     * mPrefs and the single mEditor made from it are shared by every put and get method below, and
     * each put commits at once.
     */
    private static SharedPreferences mPrefs;
    private static SharedPreferences.Editor mEditor;
    private static Gson mGson;
    private static RequestQueue mVolleyQueue;

    /**
     * Request styles that an API entry declares; F only stores the value and hands it back through
     * getLoadType.
     */
    public static enum LoadType {
        GET_PARAMS, POST_PARAMS, GET_URL, UPLOAD_FILE
    }

    /**
     * Each endpoint pairs a request style with a path that getUrl prefixes with F.domain.
     */
    public static enum API {

        // 获取省份
        PROVINCE(LoadType.GET_URL, "/api/v1/Province/Get"),

        // 获取广告信息
        GET_ADS(LoadType.GET_PARAMS, "/api/v1/Ads/Get"),

        // 短信验证码
        SHORT_MSG_CODE(LoadType.GET_PARAMS, "/api/v1/ShortMsgCode/Get"),

        // 获取该省的市
        CITY(LoadType.GET_PARAMS, "/api/v1/City/Get"),

        // 获取该省的驾校
        DRIVING_SCHOOL(LoadType.GET_PARAMS, "/api/v1/DrivingSchool/Get"),

        // 意见反馈
        FEEDBACK(LoadType.POST_PARAMS, "/api/v1/Feedback/Post"),

        // 提交学员配车资料
        POST_STUDENT_PROFILE(LoadType.POST_PARAMS, "/api/v1/DatingCar/PostStudentProfile"),

        // 提交教练接车资料
        POST_COACH_PROFILE(LoadType.POST_PARAMS, "/api/v1/DatingCar/PostCoachProfile"),

        // 增加新的学习计划
        ADD_PLAN(LoadType.POST_PARAMS, "/api/v1/DatingCar/AddPlan"),

        // 取消学习计划
        CANCEL_PLAN(LoadType.POST_PARAMS, "/api/v1/DatingCar/CancelPlan"),

        // 获取可用的学习计划列表
        GET_AVAILABLE_PLANS(LoadType.GET_PARAMS, "/api/v1/DatingCar/GetAvailablePlans"),

        // 根据计划ID获取用于搜索的时间
        GET_PLAN_SEARCH_DATE(LoadType.GET_URL, "/api/v1/DatingCar/GetPlanSearchDate"),

        // 获取学员计划
        GET_STUDENT_PLANS(LoadType.GET_PARAMS, "/api/v1/DatingCar/GetStudentPlans"),

        // 获取教练计划
        GET_COACH_PLANS(LoadType.GET_PARAMS, "/api/v1/DatingCar/GetCoachPlans"),

        // 用户注册
        REGISTER(LoadType.POST_PARAMS, "/api/v1/User/Register"),

        // 用户登录
        LOGIN(LoadType.POST_PARAMS, "/api/v1/User/Login"),

        // 忘记密码
        FORGET_PASSWORD(LoadType.POST_PARAMS, "/api/v1/User/ForgetPassword"),

        // 修改密码
        CHANGE_PASSWORD(LoadType.POST_PARAMS, "/api/v1/User/ChangePassword"),

        // 更换手机
        CHANGE_PHONE(LoadType.POST_PARAMS, "/api/v1/User/ChangePhone"),

        // 用户登出
        LOGOUT(LoadType.POST_PARAMS, "/api/v1/User/Logout"),

        // 获取用户信息
        GET_PROFILE(LoadType.GET_PARAMS, "/api/v1/User/GetProfile"),

        // 更新用户信息
        UPDATE_PROFILE(LoadType.POST_PARAMS, "/api/v1/User/UpdateProfile"),

        // 上传头像
        UPLOAD_AVATAR(LoadType.UPLOAD_FILE, "/api/v1/User/UploadAvatar"),

        // 报名
        APPLY(LoadType.POST_PARAMS, "/api/v1/LearnDriving/Apply"),

        // 报名状态
        APPLY_STATUS(LoadType.GET_PARAMS, "/api/v1/LearnDriving/ApplyStatus"),

        // 获取所有车型
        GET_CAR_TYPES(LoadType.GET_PARAMS, "/api/v1/LearnDriving/GetCarTypes"),

        // 获取所有班型
        GET_CLASS_TYPES(LoadType.GET_PARAMS, "/api/v1/LearnDriving/GetClassTypes"),

        // 根据车型和班型获取对应价格
        GET_PRICE(LoadType.GET_PARAMS, "/api/v1/LearnDriving/GetPrice"),

        // 记录用户调用第三方
        LOG_CALL_THIRD_PARTY(LoadType.POST_PARAMS, "/api/v1/Tracing/LogCallThirdParty"),

        // 获取APP version信息
        APP_VERSION(LoadType.GET_PARAMS, "/api/v1/AppVersion/Get"),

        // 关于我们
        ABOUT_US(LoadType.GET_PARAMS, "/api/v1/AboutUs/Get"),

        // 取得所有俱乐部
        GET_CLUBS(LoadType.GET_PARAMS, "/api/v1/SNS/GetClubs"),

        // 发表话题
        ADD_TOPIC(LoadType.POST_PARAMS, "/api/v1/SNS/AddTopic"),

        // 为话题投票
        VOTE_TOPIC(LoadType.POST_PARAMS, "/api/v1/SNS/VoteTopic"),

        // 取得WebApp的Url
        APP_SITE_URL(LoadType.GET_URL, "/api/v1/AppSiteUrl/Get"),

        // 文件上传
        UPLOAD_IMAGE(LoadType.UPLOAD_FILE, "/api/v1/File/Upload?needThumbnail=true"),

        // 获取设备环境（服务地址）
        DEVICE_ENVIRONMENT(LoadType.GET_URL, "/api/v1/DeviceEnvironment/Get");

        private LoadType type;
        private String url;

        private API(LoadType type, String url) {
            this.type = type;
            this.url = url;
        }

        public LoadType getLoadType() {
            return type;
        }

        /**
         * Joins domain at each call rather than when the enum is built, so the value set by
         * initDomain is used. For a domain D, PROVINCE gives D + "/api/v1/Province/Get". Before
         * init, string concatenation turns the null domain into the text null.
         */
        public String getUrl() {
            return F.domain + url;
        }
    }

    /**
     * 初始化应用环境
     */
    public static void init(Context context) {
        // Logging is switched on or off first, so the later steps log to match, such as the
        // DeviceId line in initHttpHeader.
        if (isDebug) {
            L.enableLogging();
        } else {
            L.disableLogging();
        }
        // The order matters. initHttpHeader must create headers before loadUserInfo may call
        // setAuthToken, and initPrefAndGson must set up mPrefs and mGson before loadUserInfo reads
        // and parses the stored user.
        initDomain(context);
        initAppDataFolderPath(context);
        initHttpHeader(context);
        initPrefAndGson(context);
        initVersionInfo(context);
        initRequestQueue(context);
        loadUserInfo();
    }

    /**
     * 初始化domain
     */
    private static void initDomain(Context context) {
        domain = context.getString(R.string.domain);
    }

    /**
     * 初始化应用数据的Folder路径
     */
    private static void initAppDataFolderPath(Context context) {
        // Builds every path under the external storage root and creates each missing folder with
        // mkdirs, which also makes the YunCheLife parent the first time.
        appDataFolderPath = Environment.getExternalStorageDirectory() + "/YunCheLife";
        // 图片缓存
        imagesFolder = appDataFolderPath + "/images";
        File file = new File(imagesFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // 文件下载
        downloadFolder = appDataFolderPath + "/download";
        file = new File(downloadFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // WebApp缓存
        webappFolder = appDataFolderPath + "/webapp";
        file = new File(webappFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

    }

    /**
     * 初始化http头部内容
     */
    private static void initHttpHeader(Context context) {

        initDeviceId(context);
        // A new map is built on each call, so any AuthToken put earlier is gone until setAuthToken
        // runs again, as loadUserInfo does.
        headers = new HashMap<String, String>();

        putHeader("ApiKey", apiKey);

        // deviceId was just set by initDeviceId and goes out with every request that uses headers.
        putHeader("DeviceId", deviceId);
        L.d("DeviceId", deviceId);

    }

    private static void putHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * 修改AuthToken
     */
    public static void setAuthToken(String newToken) {
        // Keeps the field and the header in step. Passing null stores a null AuthToken value and
        // leaves the key in place; only logout removes the key.
        authToken = newToken;
        putHeader("AuthToken", authToken);
    }

    private static void initDeviceId(Context context) {
        deviceId = TelephoneUtil.getLocalDeviceId(context);
    }

    /**
     * 初始化SharedPreferences
     */
    private static void initPrefAndGson(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        mGson = new Gson();
    }

    /**
     * 初始化版本号
     */
    private static void initVersionInfo(Context context) {
        VERSION_CODE = getVersionCode(context);
        VERSION_NAME = getVersionName(context);
    }

    /**
     * 获取versionCode
     */
    private static int getVersionCode(Context context) {
        // Stays 1 when the package manager cannot find this package.
        int versionCode = 1;
        try {
            versionCode = VersionUtil.getVersionCode(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取versionName
     */
    private static String getVersionName(Context context) {
        String versionName;
        try {
            versionName = VersionUtil.getVersionName(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to the default_version_name string resource.
            versionName = context.getString(R.string.default_version_name);
        }
        return versionName;
    }

    /**
     * 初始化http请求队列
     */
    private static void initRequestQueue(Context context) {
        // Instantiate the RequestQueue.
        mVolleyQueue = Volley.newRequestQueue(context);
    }

    // 用户相关函数

    /**
     * load User
     */
    private static void loadUserInfo() {
        // On first run nothing is stored, so the JSON of a blank User is parsed back and mUser
        // starts as a blank User rather than unset.
        String defUserInfo = toJson(new User());
        mUser = fromJson(getString(Key.USER_INFO, defUserInfo), User.class);
        // A stored login puts the saved token back into authToken and the AuthToken header, so
        // requests after a restart carry it again.
        if (isLogin()) {
            setAuthToken(mUser.getAuthToken());
        }
    }

    public static boolean isLogin() {
        // Throws NullPointerException if called before init, since only loadUserInfo sets mUser.
        return mUser.isLogin();
    }

    public static void login(User user) {
        user.setLogin(true);
        // Takes the token from authToken, so setAuthToken must be called with the server's token
        // before login.
        user.setAuthToken(F.authToken);
        saveUserInfo(user);
    }

    public static void logout() {
        // Saves a blank User over the stored one and drops the token, so later requests carry none.
        authToken = null;
        headers.remove("AuthToken");
        saveUserInfo(new User());
    }

    /**
     * Each update method changes one part of mUser in place and then rewrites the whole stored
     * JSON through updateUserInfo.
     */
    public static void updateAvatar(String avatarUrl) {
        mUser.setAvatar(avatarUrl);
        updateUserInfo();
    }

    public static void updateName(String name) {
        mUser.setName(name);
        updateUserInfo();
    }

    public static void updateBirthday(String birthday) {
        mUser.setBirthday(birthday);
        updateUserInfo();
    }

    public static void updateGender(int gender) {
        mUser.setGender(gender);
        updateUserInfo();
    }

    /**
     * Copies all four province and city fields from the chosen region together, so the stored
     * province and city stay matched.
     */
    public static void updateRegion(SelectedRegion region) {
        mUser.setProvinceId(region.getProvinceId());
        mUser.setProvinceName(region.getProvinceName());
        mUser.setCityId(region.getCityId());
        mUser.setCityName(region.getCityName());
        updateUserInfo();
    }

    public static void updateUserType(int userType) {
        mUser.setUserType(userType);
        updateUserInfo();
    }

    private static void saveUserInfo(User user) {
        // Merges user into the existing mUser through User.update instead of replacing the
        // reference, then stores the result.
        mUser.update(user);
        updateUserInfo();
    }

    private static void updateUserInfo() {
        // Serializes all of mUser with Gson and commits it under Key.USER_INFO, which loadUserInfo
        // reads back at the next init.
        putString(Key.USER_INFO, toJson(mUser));
    }

    // SharedPreferences相关函数

    /**
     * 存储String数据
     */
    public static void putString(String name, String value) {
        // commit writes synchronously on the calling thread before returning.
        mEditor.putString(name, value).commit();
    }

    /**
     * 获取String数据
     */
    public static String getString(String name, String defValue) {
        return mPrefs.getString(name, defValue);
    }

    /**
     * 存储boolean数据
     */
    public static void putBoolean(String name, boolean value) {
        mEditor.putBoolean(name, value).commit();
    }

    /**
     * 获取boolean数据
     */
    public static boolean getBoolean(String name, boolean defValue) {
        return mPrefs.getBoolean(name, defValue);
    }

    public static String toJson(Object obj) {
        return mGson.toJson(obj);
    }

    public static <T> T fromJson(String str, Class<T> clazz) {
        // Both fromJson overloads use the one Gson made in initPrefAndGson. The Type form is for
        // generic targets such as lists, which a Class cannot express.
        return mGson.fromJson(str, clazz);
    }

    public static <T> T fromJson(String str, Type typeOfT) {
        return mGson.fromJson(str, typeOfT);
    }

    /**
     * Every request sent through here gets this retry policy in place of any the caller set. With
     * Volley's default backoff multiplier of 1, the single retry waits up to 30 seconds, so a
     * request can take about 45 seconds before it fails.
     */
    public static void addRequest(Request<?> request) {
        // 更改默认超时时间为15秒，重试为1次
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mVolleyQueue.add(request);
    }
}
