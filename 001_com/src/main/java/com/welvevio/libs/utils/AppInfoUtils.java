/*
 * Reads package information through PackageManager: version names, manifest meta-data and whether
 * an intent resolves. It also starts APK installs and keeps once-only flags in
 * SharedPreferencesData. getAppVersionName builds on getAppRealVersionName, swapping in the React
 * Native bundle version stored under UPDATE_REACT_VERSION.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 应用信息工具类
 */
public class AppInfoUtils {

	/**
	 * Key of the React Native bundle version that an update has installed (0: none).
	 */
	private static final String UPDATE_REACT_VERSION = "UPDATE_REACT_VERSION";

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 安装包的版本名称，如 3.8.11.1
	 */
	public static String getAppRealVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(e);
			// On lookup failure this returns an empty name, which getAppVersionName passes through
			// unchanged because it contains no dot.
			return "";
		}
	}

	/**
	 * 当前版本名称：最后一位是React Native包的版本，更新过React Native包时为更新的版本号，
	 * 如 3.8.11.1 更新到第3版后为 3.8.11.3
	 */
	public static String getAppVersionName(Context context) {
		String versionName = getAppRealVersionName(context);
		int reactVersion = SharedPreferencesData.getInstance().getInt(UPDATE_REACT_VERSION, 0);
		int index = versionName.lastIndexOf('.');
		if (reactVersion > 0 && index > 0) {
			versionName = versionName.substring(0, index + 1) + reactVersion;
		}
		return versionName;
	}

	/**
	 * AndroidManifest中application的meta-data值
	 */
	public static String getMeteData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null when the application has no meta-data or the key holds no string.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(e);
			return null;
		}
	}

	/**
	 * 是否有Activity能处理该Intent
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * 安装apk
	 */
	public static void installApk(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 是否第一次使用（以key区分），调用后即记为已使用
	 */
	public static boolean isFirtUse(Context context, String key) {
		// A missing key reads as true. The first call writes false, so every later call with the
		// same key returns false.
		boolean isFirst = SharedPreferencesData.getInstance().getBoolean(key, true);
		if (isFirst) {
			updateFirstVisibleDivStatus(context, key);
		}
		return isFirst;
	}

	/**
	 * 记录key对应的首次提示已看过
	 */
	public static void updateFirstVisibleDivStatus(Context context, String key) {
		SharedPreferencesData.getInstance().putBoolean(key, false);
	}
}
