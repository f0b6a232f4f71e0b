/*
 * Checks whether location providers are enabled and opens the system location settings screen.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 定位服务工具类
 */
public class GpsUtils {

	/**
	 * GPS或网络定位是否打开
	 */
	public static boolean isOPen(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Returns true if either provider is enabled, so network location alone counts as on.
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * 打开系统定位设置页
	 */
	public static void goLocationSetting(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Needed when context is not an Activity, because starting an activity from such a context
		// without a new task throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
