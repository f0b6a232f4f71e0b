package com.welvevio.libs.network.toolbox;

import com.welvevio.libs.network.Cache;
import com.welvevio.libs.network.NetworkResponse;

import java.util.Map;

/**
 * Reads the cache and charset headers of a response (Volley's parser does the parsing).
 */
public class HttpHeaderParser {

	/** Cache entry for the response, or null when its headers forbid caching. */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		com.android.volley.Cache.Entry parsed = com.android.volley.toolbox.HttpHeaderParser
				.parseCacheHeaders(new com.android.volley.NetworkResponse(response.statusCode,
						response.data, response.headers, false));
		if (parsed == null) {
			return null;
		}
		Cache.Entry entry = new Cache.Entry();
		entry.data = parsed.data;
		entry.etag = parsed.etag;
		entry.serverDate = parsed.serverDate;
		entry.ttl = parsed.ttl;
		entry.softTtl = parsed.softTtl;
		entry.responseHeaders = parsed.responseHeaders;
		return entry;
	}

	/** The charset of the Content-Type header, UTF-8 when it names none. */
	public static String parseCharset(Map<String, String> headers) {
		return com.android.volley.toolbox.HttpHeaderParser.parseCharset(headers, "UTF-8");
	}
}
