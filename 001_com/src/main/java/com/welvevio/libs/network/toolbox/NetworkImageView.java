package com.welvevio.libs.network.toolbox;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView that shows the image at a URL, loaded through an ImageLoader (Volley's
 * NetworkImageView); setImageUrl(null, null) shows the default image.
 */
public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
