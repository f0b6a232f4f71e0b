package com.welvevio.libs.network;

/**
 * Logging helper of the network layer; writes through Volley's log.
 */
public class VolleyLog {

	public static void d(String format, Object... args) {
		com.android.volley.VolleyLog.d(format, args);
	}
}
