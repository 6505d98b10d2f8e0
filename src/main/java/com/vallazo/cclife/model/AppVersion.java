/*
 * Read-only release record. It holds APK fields plus a separate version number and zip address for
 * the web content, all kept as text.
 */
package com.vallazo.cclife.model;

/**
 * 最新版本信息；版本号以字符串传回，使用时再转成整数
 */
public class AppVersion {
	private String versionCode;
	private String versionComments; // 更新说明
	private String downloadUrl; // APK地址
	private String htmlVersion; // 网页版本号
	private String htmlDownLoadUrl; // 网页zip地址

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionComments() {
		return versionComments;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getHtmlVersion() {
		return htmlVersion;
	}

	public String getHtmlDownLoadUrl() {
		return htmlDownLoadUrl;
	}
}
