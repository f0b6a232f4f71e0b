package com.welvevio.libs.network.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.welvevio.libs.network.RequestQueue;

import java.io.File;

/**
 * Creates the network layer's request queue.
 */
public class Volley {

	/** Default on-disk cache directory. */
	private static final String DEFAULT_CACHE_DIR = "volley";

	/**
	 * Creates a started queue with a disk cache in the app's cache dir and HttpURLConnection as
	 * its HTTP stack.
	 */
	public static RequestQueue newRequestQueue(Context context) {
		File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir),
				new BasicNetwork(new HurlStack()));
		queue.start();
		return queue;
	}
}
