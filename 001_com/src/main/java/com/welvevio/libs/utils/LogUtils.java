package com.welvevio.libs.utils;

import android.util.Log;

import com.welvevio.libs.AppConstant;

/**
 * Every method is a no-op unless IS_SHOW_LOG is set. It starts from AppConstant.IS_SHOW_LOG and
 * can be overridden at runtime.
 */
public class LogUtils {
	/**
	 * Default Tag For Logs.
	 */
	private static String DEFAULT_TAG = "welvevio";
	/**
	 * a switch to enable or disable Logs.
	 */
	private static boolean IS_SHOW_LOG = AppConstant.IS_SHOW_LOG;

	/**
	 * enable of disable the log.
	 * 
	 * @param isShow
	 *            whether to show the log.
	 */
	public static void setLogModel(boolean isShow) {
		// The switch is static, so this turns logging on or off for every caller in the process.
		IS_SHOW_LOG = isShow;
	}

	/**
	 * set the tag. the tag is "welvevio" by default.
	 * 
	 * @param tag
	 */
	public static void setTag(String tag) {
		// A null or empty tag is ignored and the previous tag is kept.
		if (tag != null && !tag.equals("")) {
			DEFAULT_TAG = tag;
		}
	}

	/**
	 * Send a VERBOSE log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v(String msg) {
		if (IS_SHOW_LOG) {
			// The one-argument variants use DEFAULT_TAG, which reflects the last successful setTag
			// call.
			Log.v(DEFAULT_TAG, msg);
		}
	}

	/**
	 * Send a VERBOSE log message.
	 * 
	 * @param tag
	 *            Tag used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v(String tag, String msg) {
		if (IS_SHOW_LOG) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Send a VERBOSE log message and log the exception.
	 * 
	 * @param tag
	 *            Tag used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void v(String tag, String msg, Throwable tr) {
		if (IS_SHOW_LOG) {
			Log.v(tag, msg, tr);
		}
	}

	/**
	 * Send an INFO log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(String msg) {
		if (IS_SHOW_LOG) {
			Log.i(DEFAULT_TAG, msg);
		}

	}

	/**
	 * send an INFO log message.
	 * 
	 * @param tag
	 *            used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (IS_SHOW_LOG) {
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (IS_SHOW_LOG) {
			Log.i(tag, msg, tr);
		}
	}

	/**
	 * Send a DEBUG log message.
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		if (IS_SHOW_LOG) {
			Log.d(DEFAULT_TAG, msg);
		}
	}

	/**
	 * Send a DEBUG log message.
	 * 
	 * @param tag
	 *            used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            msg The message you would like logged.
	 */
	public static void d(String tag, String msg) {
		if (IS_SHOW_LOG) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Send a DEBUG log message and log the exception.
	 * 
	 * @param tag
	 *            used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void d(String tag, String msg, Throwable tr) {
		if (IS_SHOW_LOG) {
			Log.d(tag, msg, tr);
		}
	}

	/**
	 * Send an ERROR log message.
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		if (IS_SHOW_LOG) {
			Log.e(DEFAULT_TAG, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (IS_SHOW_LOG) {
			Log.e(tag, msg);
		}
	}

	public static void e(Throwable tr) {
		if (IS_SHOW_LOG) {
			// This delegates to e(String, Throwable), so only stack frames are logged, not the
			// exception's message.
			e(DEFAULT_TAG, tr);
		}
	}

	/**
	 * Logs each stack trace element of the throwable as an ERROR message.
	 */
	public static void e(String tag, Throwable tr) {
		if (IS_SHOW_LOG) {
			// Each frame becomes its own ERROR entry. The exception type, message and causes are
			// not logged. tr must not be null.
			StackTraceElement[] elements = tr.getStackTrace();
			for (StackTraceElement e : elements) {
				e(tag, e.toString());
			}
		}
	}
	
	public static void w(String tag, String msg) {
		if (IS_SHOW_LOG) {
			Log.w(tag, msg);
		}
	}
	
	public static void w(String msg) {
		if (IS_SHOW_LOG) {
			Log.w(DEFAULT_TAG, msg);
		}
	}
}
