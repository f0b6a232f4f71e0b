/*
 * Formats the current date in the default time zone, using a new formatter on each call.
 */
package com.welvevio.grideasylib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * 今天的日期，格式 yyyy-MM-dd
	 */
	public static String getTodayDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
