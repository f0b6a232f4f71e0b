/*
 * Formats and parses dates with SimpleDateFormat, creating a new formatter on each call. Missing
 * input gives null, 0 or false rather than an exception, and parse failures are printed and return
 * the same fallback.
 */
package com.welvevio.libs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换工具类
 */
public class DateUtils {

	/** 日期简单样式yyyy-MM-dd */
	public static final String TIME_DATE_SIMPLE = "yyyy-MM-dd";

	/** 日期样式 精确到分 yyyy-MM-dd HH:mm */
	public static final String TIME_DATE_TIME = "yyyy-MM-dd HH:mm";

	/** 日期样式 精确到秒 yyyy-MM-dd HH:mm:ss */
	public static final String TIME_DATE_DETAIL = "yyyy-MM-dd HH:mm:ss";

	/** 日期样式 精确至毫秒 yyyy-MM-dd-HH-mm-ss-SS */
	public static final String TIME_DATE_DEATIL_NAME = "yyyy-MM-dd-HH-mm-ss-SS";

	/**
	 * 格式返回当前时间
	 * 
	 * 
	 */
	public static String getCurrentTime(String formatString) {
		String formatStri = null;
		if (formatString != null) {
			// Only this method pins Locale.CHINA; the others use the default locale.
			SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.CHINA);
			formatStri = sdf.format(new Date());
		}
		return formatStri;
	}

	public static String getTimeFormat(String formatString, Date date) {
		String formatStri = null;
		// An empty pattern or a null date returns null.
		if (!StringUtils.isEmpty(formatString) && date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(formatString);
			formatStri = sdf.format(date);
		}
		return formatStri;
	}

	/**
	 * 计算时间
	 * 
	 * 
	 */
	public static String getTimeFormat(String formatString, long timeLong) {
		String formatStri = null;
		if (!StringUtils.isEmpty(formatString)) {
			SimpleDateFormat sdf = new SimpleDateFormat(formatString);
			// timeLong is epoch milliseconds; 0 formats as the epoch start in the default time
			// zone.
			formatStri = sdf.format(new Date(timeLong));
		}
		return formatStri;
	}

	/**
	 * 判断时间是否已过期
	 * 
	 * 
	 */
	public static boolean isDue(long timeLong) {
		boolean flag = false;
		if (!StringUtils.isEmpty("" + timeLong)) {
			Date d = new Date();
			// True only when now is strictly after timeLong; a time one minute ahead returns
			// false.
			if (d.after(new Date(timeLong))) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 某指定类型时间格式
	 */
	public static Date getStringDateFormat(String dateLong) {
		Date date = null;
		if (!StringUtils.isEmpty(dateLong)) {
			// The pattern is fixed to TIME_DATE_TIME, so a date-only string fails and returns
			// null, while text after the minutes is ignored.
			SimpleDateFormat s = new SimpleDateFormat(TIME_DATE_TIME);
			try {
				date = s.parse(dateLong);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 按格式将时间字符串转成毫秒数
	 */
	public static long time2Second(String dateLong, String formatString) {
		long time = 0;
		if (!StringUtils.isEmpty(dateLong) && !StringUtils.isEmpty(formatString)) {
			SimpleDateFormat s = new SimpleDateFormat(formatString);
			try {
				// The result is epoch milliseconds; a failed parse leaves 0, the same value the
				// epoch start gives.
				time = s.parse(dateLong).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return time;
	}
}
