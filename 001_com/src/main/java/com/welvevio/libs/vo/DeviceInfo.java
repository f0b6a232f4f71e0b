/*
 * Carries the app type and version, the device ID, name and model, and the OS name and version,
 * all filled through setters. toString prints every field.
 */
package com.welvevio.libs.vo;

import com.welvevio.libs.common.base.BaseVO;

/**
 * 设备信息
 */
public class DeviceInfo extends BaseVO {
	private int appType;
	private String appVersion;
	private String deviceId;
	private String deviceName;
	private String deviceModel;
	private String OSName;
	private String OSVersion;

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setOSName(String OSName) {
		this.OSName = OSName;
	}

	public void setOSVersion(String OSVersion) {
		this.OSVersion = OSVersion;
	}

	@Override
	public String toString() {
		// Fields are joined as they are, so an unset String shows as null and an unset appType as
		// 0.
		return "DeviceInfo{appType=" + appType + ", appVersion=" + appVersion + ", deviceId="
				+ deviceId + ", deviceName=" + deviceName + ", deviceModel=" + deviceModel
				+ ", OSName=" + OSName + ", OSVersion=" + OSVersion + "}";
	}
}
