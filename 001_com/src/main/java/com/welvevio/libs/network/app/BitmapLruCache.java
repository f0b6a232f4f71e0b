package com.welvevio.libs.network.app;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.welvevio.libs.network.toolbox.ImageLoader;

/**
 * Image memory cache of at most maxSize bytes, least recently used images dropped first.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
