/*
 * Read-only holder; AdaIndexAds loads picUrl as the image and opens link on tap.
 */
package com.vallazo.cclife.model;

/**
 * 广告：图片地址和点击后打开的链接
 */
public class Ads {
	private String picUrl;
	private String link;

	public String getPicUrl() {
		return picUrl;
	}

	public String getLink() {
		return link;
	}
}
