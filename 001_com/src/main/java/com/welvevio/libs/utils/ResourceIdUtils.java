/*
 * Resolves resource IDs by name at runtime; each public method fixes the resource type and
 * delegates to getId.
 */
package com.welvevio.libs.utils;

import android.content.Context;

/**
 * 按名称取应用包内的资源id，找不到时为0
 */
public class ResourceIdUtils {

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name) {
		return getId(context, name, "style");
	}

	public static int getIdId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getColorId(Context context, String name) {
		return getId(context, name, "color");
	}

	public static int getDimenId(Context context, String name) {
		return getId(context, name, "dimen");
	}

	private static int getId(Context context, String name, String type) {
		// Searches only the app's own package, so framework resources are not found. getIdentifier
		// returns 0 for a missing name: getLayoutId(context, "main") is 0 if no layout named main
		// exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
