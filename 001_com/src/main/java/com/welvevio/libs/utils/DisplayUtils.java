/*
 * Reads the context's display metrics to convert dp to pixels and to report screen width, screen
 * height and status bar height in pixels.
 */
package com.welvevio.libs.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtils {

	/**
	 * dp转px（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3dp gives 4.5
		// + 0.5 = 5 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 状态栏高度（px），取不到时为0
	 */
	public static int getStatusBarHeight(Context context) {
		// Looks up the framework's own dimension by name in the "android" package; getIdentifier
		// returns 0 when it is absent.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
