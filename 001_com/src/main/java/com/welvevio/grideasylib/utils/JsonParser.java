package com.welvevio.grideasylib.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析
 */
public class JsonParser {

	/**
	 * Joins the first candidate of every word: {"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]}
	 * gives "你好。". Unparsable JSON gives what was read before the error.
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
