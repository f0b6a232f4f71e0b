/*
 * Holds screen-capture permission state in static fields for the whole process: whether capture is
 * allowed, the result code and Intent from the permission request, and the MediaProjectionManager
 * that asked for it. ShowBug writes these when it requests or records permission and reads them to
 * build a MediaProjection. The fields are plain statics with no locking.
 */
package com.welvevio.libs.utils.shake;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;

public class ShakeEntity {

	/**
	 * Stays false until ShowBug.startIntent records a held result; while false, ShowBug sends
	 * shakes to the permission request.
	 */
	private static boolean isAllowScreenManager = false;
	/**
	 * Stays 0 until set; ShowBug passes it with screenIntent to getMediaProjection.
	 */
	private static int screenResult;
	private static Intent screenIntent = null;
	private static MediaProjectionManager screenMediaProjectionManager = null;

	public static boolean isAllowScreenManager() {
		return isAllowScreenManager;
	}

	public static void setIsAllowScreenManager(boolean isAllowScreenManager) {
		ShakeEntity.isAllowScreenManager = isAllowScreenManager;
	}

	public static int getScreenResult() {
		return screenResult;
	}

	public static void setScreenResult(int screenResult) {
		ShakeEntity.screenResult = screenResult;
	}

	public static Intent getScreenIntent() {
		return screenIntent;
	}

	public static void setScreenIntent(Intent screenIntent) {
		ShakeEntity.screenIntent = screenIntent;
	}

	public static MediaProjectionManager getScreenMediaProjectionManager() {
		return screenMediaProjectionManager;
	}

	public static void setScreenMediaProjectionManager(
			MediaProjectionManager screenMediaProjectionManager) {
		ShakeEntity.screenMediaProjectionManager = screenMediaProjectionManager;
	}

}
