/*
 * Colors the status bar. On 5.0 and later it uses the window's own status bar color; on 4.4 it
 * puts a colored view over a translucent bar. Older versions are left unchanged.
 */
package com.welvevio.libs.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 设置状态栏颜色：5.0以上直接设置，4.4在状态栏下加一块同色的View
 */
public class StatusBarCompat {

	public static void compat(Activity activity, int statusColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor has an effect only when the window draws the system bar
			// backgrounds.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(statusColor);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// With a translucent bar the content draws underneath it, so a view of status-bar
			// height in the color is added to the content view. Each call adds another such view.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
			View statusBarView = new View(activity);
			statusBarView.setBackgroundColor(statusColor);
			contentView.addView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT,
					DisplayUtils.getStatusBarHeight(activity));
		}
	}
}
