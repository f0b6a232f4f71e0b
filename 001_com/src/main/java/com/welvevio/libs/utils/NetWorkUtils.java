/*
 * Inspects the active network reported by ConnectivityManager to tell whether a connection is up
 * and what kind it is.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetWorkUtils {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isConnectNetWork(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型：0 无网络，1 WIFI，2 手机wap网络，3 手机net网络
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that exists but is not connected also counts as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		String extraInfo = info.getExtraInfo();
		// A mobile network whose extra info contains "wap" in any letter case, such as "CMWAP", is
		// type 2. Null extra info falls through to type 3.
		if (extraInfo != null && extraInfo.toLowerCase().contains("wap")) {
			return 2;
		}
		return 3;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager is treated as having no network.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
