/*
 * Pairs a device identifier with a service URL; both are plain strings that are stored and
 * returned as given.
 */
package com.vallazo.cclife.model;

public class DeviceEnvironment {
	private String deviceId;
	private String serviceUrl;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

}
