/*
 * Sends a JSON string body as UTF-8 with a JSON content type, replacing Request's form encoding.
 * It passes the parsed result to the listener, leaving only parsing to subclasses.
 */
package com.welvevio.libs.network.toolbox;

import com.welvevio.libs.network.Request;
import com.welvevio.libs.network.Response;

import java.io.UnsupportedEncodingException;

/**
 * A request whose body is a JSON string; the response type T is parsed by the subclass.
 */
public abstract class JsonRequest<T> extends Request<T> {
	private static final String PROTOCOL_CHARSET = "utf-8";

	private final Response.Listener<T> mListener;
	private final String mRequestBody;

	public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		mRequestBody = requestBody;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + PROTOCOL_CHARSET;
	}

	@Override
	public byte[] getBody() {
		try {
			// A null body string sends no body, and an encoding failure also yields no body
			// instead of throwing.
			return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
