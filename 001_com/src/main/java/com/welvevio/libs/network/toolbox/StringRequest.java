/*
 * Decodes the whole response body into a String in the charset named by Content-Type, or UTF-8
 * when none is named. It delivers the String to the listener along with the cache entry the
 * headers allow.
 */
package com.welvevio.libs.network.toolbox;

import com.welvevio.libs.network.NetworkResponse;
import com.welvevio.libs.network.Request;
import com.welvevio.libs.network.Response;

import java.io.UnsupportedEncodingException;

/**
 * A request for the response body as a String.
 */
public class StringRequest extends Request<String> {
	private final Response.Listener<String> mListener;

	public StringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform default charset instead of
			// failing the request.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
