/*
 * Decides whether this app is in front by finding the running process named after the package and
 * checking its importance.
 */
package com.welvevio.libs.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 防界面劫持：检查本应用是否还在前台
 */
public class AntiHijackingUtil {

	/**
	 * 本应用的进程在前台时返回true
	 */
	public static boolean checkActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// No process list, or no process with the package name, counts as not in the foreground.
		return false;
	}
}
