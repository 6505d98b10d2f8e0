/*
 * Holds one image as a full URL, a second URL named for a 320 by 240 size, an array of thumbnail
 * URLs and a numeric upload ID.
 */
package com.vallazo.cclife.model;

public class CommunityImage {
	private String url;
	private String url_320_240;
	private String[] thumbnailUrls;
	private long fileUploadId;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_320_240() {
		return url_320_240;
	}

	public void setUrl_320_240(String url_320_240) {
		this.url_320_240 = url_320_240;
	}

	/**
	 * Returns the stored array itself, so the caller and this object share one array.
	 */
	public String[] getThumbnailUrls() {
		return thumbnailUrls;
	}

	public void setThumbnailUrls(String[] thumbnailUrls) {
		this.thumbnailUrls = thumbnailUrls;
	}

	public long getFileUploadId() {
		return fileUploadId;
	}

	public void setFileUploadId(long fileUploadId) {
		this.fileUploadId = fileUploadId;
	}

}
