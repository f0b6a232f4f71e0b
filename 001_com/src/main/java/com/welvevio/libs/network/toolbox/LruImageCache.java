package com.welvevio.libs.network.toolbox;

import com.welvevio.libs.network.app.BitmapLruCache;

/**
 * The process-wide image memory cache, an eighth of the VM's memory.
 */
public class LruImageCache extends BitmapLruCache {
	private static LruImageCache lruImageCache;

	private LruImageCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	public static synchronized LruImageCache instance() {
		if (lruImageCache == null) {
			lruImageCache = new LruImageCache();
		}
		return lruImageCache;
	}
}
