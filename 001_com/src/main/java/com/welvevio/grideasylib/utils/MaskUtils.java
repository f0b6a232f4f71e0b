/*
 * Shows full-screen onboarding images as overlay windows above the current screen. Each show
 * method builds application-type window parameters sized to the screen minus the status bar,
 * decodes a drawable through readBitMap into an ImageView and adds it. A tap removes that overlay,
 * usually records through AppInfoUtils that the guide was seen, and frees the bitmap through
 * recycle. The two multi-image methods add all their overlays at once, and each tap peels off the
 * topmost one to reveal the next.
 */
package com.welvevio.grideasylib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import com.welvevio.grideasylib.R;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.DisplayUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StringUtils;

public class MaskUtils {

	/**
	 * 新手指导通用遮罩
	 * @param context
     */
	public static void showTaskDetailMask(final Context context, final String isFixedPointGeneralize){
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		//add图片进去

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// TYPE_APPLICATION needs an activity window token, which an Activity context's
		// WindowManager supplies; with other contexts addView fails.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = 1;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = DisplayUtils.getScreenWidth(context);
		// A 1920-pixel screen with a 72-pixel status bar gives an overlay 1848 pixels tall.
		params.height = DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(context);

		if (!StringUtils.isEmpty(isFixedPointGeneralize) && isFixedPointGeneralize.contains(",")){
			String[] temp = isFixedPointGeneralize.split(",");
			String first = temp[0];
			String second = temp[1];

		}
		// Counts down so image 2 is added first and image 1 last; the later window lies on top, so
		// the user taps away 1 and then 2. Every overlay shares this one params object.
		for(int i = 2; i >= 1; i--) {
			final int position = i;
			final ImageView img = new ImageView(context);
			img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
			img.setScaleType(ImageView.ScaleType.FIT_XY);

			// As position is only 2 or 1, the image is task_detail_mask_<i> when the argument is
			// empty and draw<i> otherwise, for example draw1 on top.
			final Bitmap bitmap = position <= 2 ? readBitMap(context, StringUtils.isEmpty(isFixedPointGeneralize) ? ResourceIdUtils.getDrawableId(context, "task_detail_mask_"+ i) : ResourceIdUtils.getDrawableId(context, "draw"+i)) : readBitMap(context, ResourceIdUtils.getDrawableId(context, "newbie_guide_" + i));
			img.setImageBitmap(bitmap);

			windowManager.addView(img, params);

			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removal comes before recycling because drawing a recycled bitmap throws; the
					// seen-status update runs on both taps.
					windowManager.removeView(img);
					if (position <= 2){
						AppInfoUtils.updateFirstVisibleDivStatus(context, "TASK_DETAIL_PAGE_TYPE");
					}
					recycle(bitmap);
				}
			});
		}

	}

	/**
	 * 新手指导通用遮罩
	 * @param context
	 */
	public static void showTaskMask(final Context context, final String isFixedPointGeneralize){
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		//add图片进去

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = 1;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = DisplayUtils.getScreenWidth(context);
		params.height = DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(context);

		String imageName = "fixed_point_generalize_2";
		if (!StringUtils.isEmpty(isFixedPointGeneralize) && isFixedPointGeneralize.contains(",")){
			String[] temp = isFixedPointGeneralize.split(",");
			// The second comma field names the drawable, so "a,guide_x" gives guide_x for all five
			// overlays; with no comma the fixed_point_generalize_2 default stays.
			imageName = temp[1];

		}
		// With an empty argument newbie_guide_7 down to newbie_guide_3 are added, leaving 3 on
		// top, so they are tapped through in ascending order; no seen-status is recorded here.
		for(int i = 7; i >= 3; i--) {
			final ImageView img = new ImageView(context);
			img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			final Bitmap bitmap = readBitMap(context, StringUtils.isEmpty(isFixedPointGeneralize) ? ResourceIdUtils.getDrawableId(context, "newbie_guide_" + i) : ResourceIdUtils.getDrawableId(context, imageName));
			img.setImageBitmap(bitmap);

			windowManager.addView(img, params);

			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					windowManager.removeView(img);
					recycle(bitmap);
				}
			});
		}

	}

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving memory for full-screen
	 * images. decodeStream returns null when the data cannot be decoded, and the stream is closed
	 * in finally either way.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// nothing more to do once decoding has finished
			}
		}
	}

	/**
	 * Null and already-recycled bitmaps are skipped, so a second call does nothing; System.gc only
	 * asks for a collection.
	 */
	public static void recycle(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			System.gc();
		}
	}

	public static void showIndexMask(final Context context, final Handler mHandler){
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		final ImageView img = new ImageView(context);
		img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		final Bitmap bitmap = readBitMap(context, R.drawable.index_bg_masking);
		img.setImageBitmap(bitmap);

		//add图片进去

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = 1;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = DisplayUtils.getScreenWidth(context);
		params.height = DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(context);
		windowManager.addView(img, params);

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				windowManager.removeView(img);
				// Records the home guide as seen, and after recycling posts an empty message to
				// the optional handler 300 ms later so the caller can go on once the overlay is
				// gone.
				AppInfoUtils.updateFirstVisibleDivStatus(context, "FIRST_PAGE_TYPE");
				recycle(bitmap);
				if (mHandler != null) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(), 300);
				}
			}
		});
	}

	public static void showRankMask(final Context context){
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		final ImageView img = new ImageView(context);
		img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		final Bitmap bitmap = readBitMap(context, R.drawable.rank_bg_mask);
		img.setImageBitmap(bitmap);

		//add图片进去

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = 1;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = DisplayUtils.getScreenWidth(context);
		params.height = DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(context);
		windowManager.addView(img, params);

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				windowManager.removeView(img);
				// Same flow as showIndexMask under the FIRST_RANK_PAGE key, without a follow-up
				// message.
				AppInfoUtils.updateFirstVisibleDivStatus(context, "FIRST_RANK_PAGE");
				recycle(bitmap);
			}
		});
	}



}
