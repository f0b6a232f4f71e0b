package com.welvevio.libs.network;

/**
 * Default retry policy for requests: one retry, the timeout doubling each time.
 */
public class DefaultRetryPolicy implements RetryPolicy {
	/** Timeout of every new request; the app sets it once at start (MyVolley). */
	public static int DEFAULT_TIMEOUT_MS = 2500;

	private static final int MAX_RETRIES = 1;

	private int mCurrentTimeoutMs = DEFAULT_TIMEOUT_MS;

	private int mCurrentRetryCount;

	@Override
	public int getCurrentTimeout() {
		return mCurrentTimeoutMs;
	}

	@Override
	public int getCurrentRetryCount() {
		return mCurrentRetryCount;
	}

	@Override
	public void retry(VolleyError error) throws VolleyError {
		mCurrentRetryCount++;
		mCurrentTimeoutMs += mCurrentTimeoutMs;
		if (mCurrentRetryCount > MAX_RETRIES) {
			throw error;
		}
	}
}
