/*
 * Bridges this package's request and error types onto Volley. add wraps each Request in a
 * VolleyRequest that forwards headers, body, parsing, cache flag, tag and retry decisions to it.
 * toVolleyError maps Volley's errors back to this layer's classes before they reach the retry
 * policy or the error listener.
 */
package com.welvevio.libs.network;

import java.util.Map;

/**
 * The request queue of the network layer. It is a Volley queue (Volley's dispatchers, cache and
 * HTTP stack do the transport); add() hands each request to it through an adapter, and results
 * and errors are delivered on the main thread.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

	public RequestQueue(com.android.volley.Cache cache, com.android.volley.Network network) {
		super(cache, network);
	}

	public <T> void add(Request<T> request) {
		add(new VolleyRequest<T>(request));
	}

	/** Turns an error of Volley's into the one this layer's listeners sort. */
	static VolleyError toVolleyError(com.android.volley.VolleyError error) {
		// An error whose cause is already one of this layer's errors, such as the ParseError
		// wrapped in parseNetworkResponse, is unwrapped so the listener sees the original.
		if (error.getCause() instanceof VolleyError) {
			return (VolleyError) error.getCause();
		}
		com.android.volley.NetworkResponse response = error.networkResponse;
		// A server response wins over the type checks below. For example, a 401 reported as
		// Volley's AuthFailureError with a response becomes a ServerError.
		if (response != null) {
			return new ServerError(new NetworkResponse(response.statusCode, response.data,
					response.headers));
		}
		if (error instanceof com.android.volley.TimeoutError) {
			return new TimeoutError();
		}
		if (error instanceof com.android.volley.AuthFailureError) {
			return new AuthFailureError();
		}
		// In Volley, NoConnectionError is a NetworkError subclass, so it must be tested before
		// NetworkError.
		if (error instanceof com.android.volley.NoConnectionError) {
			return new NoConnectionError(error);
		}
		if (error instanceof com.android.volley.NetworkError) {
			return new NetworkError(error);
		}
		return new VolleyError(error);
	}

	/** Volley's view of a request of this layer. */
	private static class VolleyRequest<T> extends com.android.volley.Request<T> {
		private final Request<T> mRequest;

		VolleyRequest(Request<T> request) {
			// No Volley listener is given because errors reach the caller through deliverError
			// below.
			super(request.getMethod(), request.getUrl(), null);
			mRequest = request;
			setTag(request.getTag());
			setShouldCache(request.shouldCache());
			final RetryPolicy policy = request.getRetryPolicy();
			setRetryPolicy(new com.android.volley.RetryPolicy() {
				@Override
				public int getCurrentTimeout() {
					return policy.getCurrentTimeout();
				}

				@Override
				public int getCurrentRetryCount() {
					return policy.getCurrentRetryCount();
				}

				@Override
				public void retry(com.android.volley.VolleyError error)
						throws com.android.volley.VolleyError {
					// The policy sees the mapped error. Once it gives up, Volley's original error
					// is rethrown so Volley keeps its own type.
					try {
						policy.retry(toVolleyError(error));
					} catch (VolleyError e) {
						throw error;
					}
				}
			});
		}

		@Override
		public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
			try {
				return mRequest.getHeaders();
			} catch (AuthFailureError e) {
				// Volley's getHeaders and getBody may only throw Volley's AuthFailureError, so
				// this layer's error travels as its cause.
				throw new com.android.volley.AuthFailureError(null, e);
			}
		}

		@Override
		public String getBodyContentType() {
			return mRequest.getBodyContentType();
		}

		@Override
		public byte[] getBody() throws com.android.volley.AuthFailureError {
			try {
				return mRequest.getBody();
			} catch (AuthFailureError e) {
				throw new com.android.volley.AuthFailureError(null, e);
			}
		}

		@Override
		protected com.android.volley.Response<T> parseNetworkResponse(
				com.android.volley.NetworkResponse response) {
			Response<T> parsed = mRequest.parseNetworkResponse(new NetworkResponse(
					response.statusCode, response.data, response.headers));
			// A failed parse becomes Volley's ParseError with this layer's error as cause, which
			// toVolleyError recovers for deliverError.
			if (!parsed.isSuccess()) {
				return com.android.volley.Response.error(new com.android.volley.ParseError(
						parsed.error));
			}
			com.android.volley.Cache.Entry entry = null;
			// A null entry leaves the response out of Volley's cache.
			if (parsed.cacheEntry != null) {
				entry = new com.android.volley.Cache.Entry();
				entry.data = parsed.cacheEntry.data;
				entry.etag = parsed.cacheEntry.etag;
				entry.serverDate = parsed.cacheEntry.serverDate;
				entry.ttl = parsed.cacheEntry.ttl;
				entry.softTtl = parsed.cacheEntry.softTtl;
				entry.responseHeaders = parsed.cacheEntry.responseHeaders;
			}
			return com.android.volley.Response.success(parsed.result, entry);
		}

		@Override
		protected void deliverResponse(T response) {
			mRequest.deliverResponse(response);
		}

		@Override
		public void deliverError(com.android.volley.VolleyError error) {
			mRequest.deliverError(toVolleyError(error));
		}
	}
}
