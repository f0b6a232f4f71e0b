/*
 * Reads the success, result, code and msg fields of a server reply, taken either from a JSONObject
 * or from raw text. The String overloads go through parse(), which maps empty or malformed text to
 * null. They then fall back to null, false or 0.
 */
package com.welvevio.libs.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的数据 {success, result, msg, code}
 */
public class HandleNetwrokResultUtils {

	/**
	 * result字段的文本，没有该字段或解析失败时为null
	 */
	public static String getResult(JSONObject jsonObject) {
		// A nested object or array value comes back as its JSON text.
		return jsonObject.optString("result", null);
	}

	public static String getResult(String json) {
		JSONObject jsonObject = parse(json);
		return jsonObject == null ? null : getResult(jsonObject);
	}

	public static boolean isSuccess(JSONObject jsonObject) {
		// A missing or non-boolean value gives false; the string "true" also counts as true.
		return jsonObject.optBoolean("success");
	}

	public static boolean isSuccess(String json) {
		JSONObject jsonObject = parse(json);
		return jsonObject != null && isSuccess(jsonObject);
	}

	/**
	 * code字段，没有时为0
	 */
	public static int errorCode(JSONObject jsonObject) {
		// A numeric string such as "12" is converted to 12; a missing or non-numeric value gives
		// 0.
		return jsonObject.optInt("code");
	}

	public static int errorCode(String json) {
		JSONObject jsonObject = parse(json);
		return jsonObject == null ? 0 : errorCode(jsonObject);
	}

	/**
	 * msg字段，没有时为null
	 */
	public static String getErrorMessage(String json) {
		JSONObject jsonObject = parse(json);
		return jsonObject == null ? null : jsonObject.optString("msg", null);
	}

	private static JSONObject parse(String json) {
		// Empty text is rejected before parsing, so a blank reply does not log a JSONException.
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			LogUtils.e(e);
			return null;
		}
	}
}
