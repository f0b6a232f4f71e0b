/*
 * Reports whether the GPS provider is enabled, asking the system LocationManager through the given
 * context on each call.
 */
package com.welvevio.grideasylib.utils;

import android.content.Context;
import android.location.LocationManager;

public class DevicesUtils {

	/**
	 * GPS 是否打开
	 */
	public static boolean checkGPSIsOpen(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
