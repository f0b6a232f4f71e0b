package com.welvevio.libs.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Base class for all network requests. Subclasses parse the raw response and deliver the parsed
 * result; the RequestQueue carries them out.
 */
public abstract class Request<T> {

	/** Supported request methods. */
	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private static final String PARAMS_ENCODING = "UTF-8";

	private final int mMethod;
	private final String mUrl;
	private final Response.ErrorListener mErrorListener;
	private final RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
	private boolean mShouldCache = true;
	private Object mTag;

	public Request(int method, String url, Response.ErrorListener listener) {
		mMethod = method;
		mUrl = url;
		mErrorListener = listener;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	/** Tag for cancelling the request with RequestQueue.cancelAll(tag). */
	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}

	public void setShouldCache(boolean shouldCache) {
		mShouldCache = shouldCache;
	}

	public boolean shouldCache() {
		return mShouldCache;
	}

	public RetryPolicy getRetryPolicy() {
		return mRetryPolicy;
	}

	/** Extra HTTP headers for this request. */
	public Map<String, String> getHeaders() throws AuthFailureError {
		return Collections.emptyMap();
	}

	/** Form parameters for a POST; null sends no body. */
	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + PARAMS_ENCODING;
	}

	/** The body to send: the form-encoded params. */
	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		if (params == null || params.isEmpty()) {
			return null;
		}
		StringBuilder encoded = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (encoded.length() > 0) {
					encoded.append('&');
				}
				encoded.append(URLEncoder.encode(entry.getKey(), PARAMS_ENCODING)).append('=')
						.append(URLEncoder.encode(entry.getValue(), PARAMS_ENCODING));
			}
			return encoded.toString().getBytes(PARAMS_ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** Parses the raw response on a worker thread; errors come back as Response.error. */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	/** Delivers the parsed result on the main thread. */
	protected abstract void deliverResponse(T response);

	/** Delivers an error on the main thread. */
	public void deliverError(VolleyError error) {
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(error);
		}
	}
}
