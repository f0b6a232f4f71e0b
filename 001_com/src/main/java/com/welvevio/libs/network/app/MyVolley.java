/*
 * Holds one process-wide RequestQueue and an ImageLoader whose bitmap LRU cache is sized from the
 * device memory class. initVolley must run once with a Context before getInstance returns anything
 * but null. After that, callers add requests through addToRequestQueue, which tags each request so
 * that cancelPendingRequests can cancel by tag, and stopPendingRequests halts the queue.
 */
package com.welvevio.libs.network.app;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.welvevio.libs.network.DefaultRetryPolicy;
import com.welvevio.libs.network.Request;
import com.welvevio.libs.network.RequestQueue;
import com.welvevio.libs.network.VolleyLog;
import com.welvevio.libs.network.toolbox.ImageLoader;
import com.welvevio.libs.network.toolbox.Volley;
import com.welvevio.libs.utils.LogUtils;

public class MyVolley {
	private static final String TAG = "MyVolley";
	private static final int RATE = 8;
	public RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	private static MyVolley instance;

	private MyVolley(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		// Writes a static field shared across the process, so the new 10-second value reaches all
		// code that reads DEFAULT_TIMEOUT_MS, not just this queue.
		DefaultRetryPolicy.DEFAULT_TIMEOUT_MS = 10 * 1000;

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// image cache uses 1/RATE of the app memory class (in MB)
		int maxSize = activityManager.getMemoryClass() / RATE;
		// For a memory class of 64 MB, maxSize is 64 / 8 = 8, so the cache gets 8 * 1024 * 1024 =
		// 8,388,608 bytes; the integer division drops any remainder.
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(
				maxSize * 1024 * 1024));

		LogUtils.i(TAG, "MyVolley init done");
		LogUtils.i(TAG, "maxSize=" + maxSize);
	}

	public static void initVolley(Context context) {
		if (instance == null)
			instance = new MyVolley(context);
	}

	public static synchronized MyVolley getInstance() {
		return instance;
	}

	private RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// An empty or null tag falls back to TAG, the same tag the one-argument overload sets, so
		// cancelPendingRequests(TAG) cancels requests from both overloads.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		VolleyLog.d("Adding request to queue: %s", req.getUrl());
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void stopPendingRequests() {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(TextUtils.isEmpty(tag.toString()) ? TAG
					: tag.toString());
		}
	}
}
