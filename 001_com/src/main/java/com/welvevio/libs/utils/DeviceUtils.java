/*
 * Reads device fields from android.os.Build and packs them, together with the app version from
 * AppInfoUtils, into a DeviceInfo that is logged and returned.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.os.Build;

import com.welvevio.libs.vo.DeviceInfo;

public final class DeviceUtils {

	/**
	 * Build MANUFACTURER : 获取厂商 DISPLAY : 显示屏参数 MODEL : 获取手机型号 SERIAL :
	 * 唯一标识：序列号 VERSION.RELEASE: 获取手机Android 版本
	 */

	/**
	 * 获取厂商名
	 */
	public static final String getDeviceName() {
		return Build.MANUFACTURER;
	}

	/**
	 * 获取唯一标识：手机序列号
	 */
	public static final String getDeviceId() {
		return android.os.Build.SERIAL;
	}

	/**
	 * 得到手机型号
	 */
	public static final String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 获取操作系统名字
	 */
	public static final String getOSName() {
		// Build.DISPLAY is the build's display ID string; getDeviceInfo stores that as the OS
		// name.
		return Build.DISPLAY;
	}

	/**
	 * 获取操作系统版本
	 */
	public static final String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取设备信息类
	 */
	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();
		// The app type is always the constant 2, whatever the device.
		deviceInfo.setAppType(2);
		deviceInfo.setAppVersion(AppInfoUtils.getAppVersionName(context));
		deviceInfo.setDeviceId(getDeviceId());
		deviceInfo.setDeviceName(getDeviceName());
		deviceInfo.setDeviceModel(getDeviceModel());
		deviceInfo.setOSName(getOSName());
		deviceInfo.setOSVersion(getOSVersion());
		LogUtils.d(deviceInfo.toString());
		return deviceInfo;
	}
}
