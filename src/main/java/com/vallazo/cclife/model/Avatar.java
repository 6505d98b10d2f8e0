/*
 * Single read-only field holding the address returned after an upload.
 */
package com.vallazo.cclife.model;

/**
 * 上传后的头像地址
 */
public class Avatar {
	private String avatar;

	public String getAvatar() {
		return avatar;
	}
}
