package com.welvevio.libs.network.toolbox;

import com.welvevio.libs.network.RequestQueue;

/**
 * Loads images for NetworkImageView through the request queue, keeping them in the given memory
 * cache (Volley's ImageLoader).
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

	/** Memory cache of decoded images, keyed by URL and size. */
	public interface ImageCache extends com.android.volley.toolbox.ImageLoader.ImageCache {
	}

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}
}
