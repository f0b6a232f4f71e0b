/*
 * Builds the cookie string sent with requests from stored session data, the current location and
 * the app version.
 */
package com.welvevio.grideasylib.utils;

import android.content.Context;

import com.welvevio.common.map.LocationUtils;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;

public class RequestUtils {

	public static String getCookies(Context mContext) {
		String cookies = SharedPreferencesData.getInstance().getString(
				"Cookie", "");
		LogUtils.d("------ cookies loaded");
		String auth_code = SharedPreferencesData.getInstance().getString(
				"USER_AUTH_CODE", "");
		cookies += ";" + auth_code;
		double mLat = LocationUtils.getLatitude();
		double mLng = LocationUtils.getLongitude();
		String currentVersion = AppInfoUtils.getAppVersionName(mContext);
		// For stored cookie "s=1" and auth code "k" the result is
		// s=1;k;LAT=<lat>;LNG=<lng>;VERSIONCODE=<version>_0; with nothing stored it starts ";;".
		cookies += ";" + "LAT=" + mLat + ";" + "LNG=" + mLng + ";" +"VERSIONCODE="+currentVersion+"_"+"0";
		return cookies;
	}
}
