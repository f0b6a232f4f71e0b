/*
 * Builds one semicolon-joined cookie value from the stored Cookie string, the stored user auth
 * code, the current location and the app version name.
 */
package com.welvevio.utils;

import android.content.Context;

import com.welvevio.common.map.LocationUtils;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;

public class RequestCookieUtils {

    public static String getCookies(Context mContext) {
        String cookies = SharedPreferencesData.getInstance().getString("Cookie", "");

        LogUtils.d("------ cookies loaded");

        cookies += ";" + SharedPreferencesData.getInstance().getString("USER_AUTH_CODE", "");

        double lat = LocationUtils.getLatitude();
        double lng = LocationUtils.getLongitude();
        String currentVersion = AppInfoUtils.getAppVersionName(mContext);


        // Example: stored "a=1", auth "k=v", lat 30.5, lng 120.1 and version "2.0" give
        // "a=1;k=v;LAT=30.5;LNG=120.1;VERSIONCODE=2.0_0". Empty stored values still leave their
        // ";" separators.
        String  appInfo       = ";LAT=" + lat
                                + ";LNG="+lng
                                + ";VERSIONCODE=" + currentVersion+"_0";
        cookies +=appInfo;

        return cookies;
    }
}
