package com.welvevio.libs.network;

/**
 * Encapsulates a parsed response for delivery.
 * 
 */
public class Response<T> {

	/** Callback interface for delivering parsed responses. */
	public interface Listener<T> {
		/** Called when a response is received. */
		public void onResponse(T response);
	}

	/** Callback interface for delivering error responses. */
	public interface ErrorListener {
		/**
		 * Callback method that an error has been occurred.
		 */
		public void onErrorResponse(VolleyError error);
	}

	/** Returns a successful response containing the parsed result. */
	public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
		// Cache metadata travels with the result and may be null.
		return new Response<T>(result, cacheEntry);
	}

	/**
	 * Returns a failed response containing the given error.
	 */
	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(error);
	}

	/** Parsed response, or null in the case of error. */
	public final T result;

	/** Cache metadata for this response, or null in the case of error. */
	public final Cache.Entry cacheEntry;

	/** Detailed error information, or null in the case of success. */
	public final VolleyError error;

	/** True if this response was a soft-expired one and a second one MAY be coming. */
	public boolean intermediate = false;

	/**
	 * Returns whether this response is considered successful.
	 */
	public boolean isSuccess() {
		// Success is judged only by error being null, so a success with a null result still counts
		// as successful.
		return error == null;
	}

	/**
	 * The constructors are private, so every Response comes from success() or error(), and only
	 * one of result and error is set.
	 */
	private Response(T result, Cache.Entry cacheEntry) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = null;
	}

	private Response(VolleyError error) {
		this.result = null;
		this.cacheEntry = null;
		this.error = error;
	}
}
