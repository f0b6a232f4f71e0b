/*
 * Converts objects to and from JSON through one shared Gson instance that has a custom Date
 * adapter registered. The parsing methods catch every exception, log it and return null.
 */
package com.welvevio.libs.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Gson 转换工具类，日期以毫秒数写出（DateSerializer）
 */
public class GsonTools {

	/**
	 * Created once and shared by all methods; a Gson instance can be used from several threads.
	 */
	private static final Gson gson = new GsonBuilder()
			.registerTypeAdapter(Date.class, new DateSerializer()).create();

	/**
	 * 对象转json字符串
	 */
	public static String class2String(Object object) {
		return gson.toJson(object);
	}

	public static String getJsonString(Object object) {
		return gson.toJson(object);
	}

	/**
	 * json字符串转对象，解析失败返回null
	 */
	public static <T> T getObject(String jsonString, Class<T> cls) {
		try {
			return gson.fromJson(jsonString, cls);
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}

	/**
	 * json数组转ArrayList，解析失败返回null
	 */
	public static <T> List<T> getObjects(String jsonString, Class<T> cls) {
		try {
			List<T> list = new ArrayList<T>();
			// Each element is mapped on its own with the element class, so no TypeToken for
			// List<T> is needed. Input that is not a JSON array throws, and null is returned.
			for (JsonElement element : JsonParser.parseString(jsonString).getAsJsonArray()) {
				list.add(gson.fromJson(element, cls));
			}
			return list;
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}

	/**
	 * json对象转Map，解析失败返回null
	 */
	public static Map<String, String> toMap(String jsonString) {
		try {
			// The anonymous TypeToken subclass keeps the generic Map<String, String> type at
			// runtime. A value that is a nested object or array cannot become a String, so parsing
			// fails and null is returned.
			return gson.fromJson(jsonString, new TypeToken<Map<String, String>>() {
			}.getType());
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}
}
