/*
 * Turns the bytes of an image response into a Bitmap on the worker thread. It reads only the
 * bounds first to pick a sample size, then decodes once at that size and hands the bitmap to the
 * listener. Bytes that cannot be decoded become a ParseError.
 */
package com.welvevio.libs.network.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvevio.libs.network.NetworkResponse;
import com.welvevio.libs.network.ParseError;
import com.welvevio.libs.network.Request;
import com.welvevio.libs.network.Response;

/**
 * A GET request for an image, decoded with the given config and scaled down (by powers of two)
 * to fit maxWidth x maxHeight; 0 means no limit.
 */
public class ImageRequest extends Request<Bitmap> {
	private final Response.Listener<Bitmap> mListener;
	private final int mMaxWidth;
	private final int mMaxHeight;
	private final Bitmap.Config mDecodeConfig;

	public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth,
			int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		mListener = listener;
		mMaxWidth = maxWidth;
		mMaxHeight = maxHeight;
		mDecodeConfig = decodeConfig;
	}

	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		byte[] data = response.data;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// Doubles sampleSize until the rounded-up sampled width and height both fit. For example,
		// a 1000 px width with maxWidth 300 gives 1000, then 500 (both too large), then 1003/4 =
		// 250, which fits, so the sample size is 4.
		while ((mMaxWidth > 0 && (options.outWidth + sampleSize - 1) / sampleSize > mMaxWidth)
				|| (mMaxHeight > 0 && (options.outHeight + sampleSize - 1) / sampleSize > mMaxHeight)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = mDecodeConfig;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// BitmapFactory returns null rather than throwing for data it cannot decode.
		if (bitmap == null) {
			return Response.error(new ParseError(new IllegalArgumentException("not an image")));
		}
		return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Bitmap response) {
		mListener.onResponse(response);
	}
}
