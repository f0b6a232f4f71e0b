/*
 * Null-tolerant checks for emptiness, phone numbers, email addresses and Chinese characters, plus
 * a half-width to full-width converter.
 */
package com.welvevio.libs.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True for null, blank or the text "null" (as a null JSON value arrives).
	 */
	public static boolean isEmptyOrNull(String str) {
		// Trimming makes " null " count as empty as well.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 手机号码：11位，以1开头，第二位3-9
	 */
	public static boolean isPhoneNumber(String str) {
		// matches requires the whole string to fit: "13812345678" passes, while "12812345678" and
		// any 12-digit number fail.
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
	}

	public static boolean isEmail(String str) {
		return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
	}

	/**
	 * 是否含有汉字
	 */
	public static boolean isContainChinese(String str) {
		return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	/**
	 * 半角转全角，使中英文混排的文字对齐
	 */
	public static String ToSBC(String input) {
		// input must be non-null.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// Printable ASCII 33-126 moves into the full-width block: 'A' (65) + 65248 =
				// 65313, the full-width 'Ａ'. Space is handled separately because its full-width
				// form is not at that offset.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
