/*
 * Shows short notices as Toasts: a plain one, a centered one, or a fixed-size centered card with
 * an image above the text. Each method does nothing for a null Context. Each one also cancels its
 * toast through a Handler after SHOWTIME_SHORT milliseconds, so the time argument cannot keep a
 * notice up past 800 ms. new Handler() binds to the calling thread's Looper, so these methods must
 * be called from a thread that has one, such as the main thread.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示信息工具类
 */
public class ToastUtils {
	private final static int WIDTH = 180;// 默认宽度180dp
	private final static int HEIGHT = 180;// 默认高度180dp
	private final static int SHOWTIME_SHORT = 800;// default show tome.

	/**
	 * 弹出提示信息
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            提示内容
	 * @param time
	 *            显示时长
	 */
	public static void showToast(final Context context, final String content,
			final int time) {
		if (context != null) {
			final Toast toast = Toast.makeText(context, content, time);
			toast.show();
			// toast显示800毫秒
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (toast != null) {
						toast.cancel();
					}
				}
			}, ToastUtils.SHOWTIME_SHORT);
		}
	}

	public static void showPictureToast(final Context context, final String msg,
			final int time, final int pictureId) {
		if (context != null) {
			// The 180 dp constants go through DisplayUtils.dip2px before use, because LayoutParams
			// takes its sizes in pixels.
			int wdith = DisplayUtils.dip2px(context, WIDTH);
			int height = DisplayUtils.dip2px(context, HEIGHT);
			LinearLayout outLayout = new LinearLayout(context);
			LinearLayout layout = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					wdith, height);
			layout.setLayoutParams(params);
			layout.setBackgroundResource(ResourceIdUtils.getDrawableId(context,"adq_dialog_bg_selector"));
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);

			ImageView view = new ImageView(context);
			view.setImageResource(pictureId);

			TextView textView = new TextView(context);
			textView.setTextColor(context.getResources().getColor(
					ResourceIdUtils.getColorId(context, "adq_toastutils_textcolor")));
			textView.setGravity(Gravity.CENTER);
			// 20 dp of top padding keeps the text apart from the image added above it.
			textView.setPadding(0,
					DisplayUtils.dip2px(context, 20), 0, 0);
			textView.setText(msg);
			layout.addView(view);
			layout.addView(textView);

			// The sized card sits inside an outer layout, so its 180 by 180 LayoutParams are
			// applied by a parent. It is not the toast's root view.
			outLayout.addView(layout);

			final Toast mToast = new Toast(context);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.setDuration(time);
			mToast.setView(outLayout);
			mToast.show();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (mToast != null) {
						mToast.cancel();
					}
				}
			}, ToastUtils.SHOWTIME_SHORT);
		}
	}

	/**
	 * 弹出提示信息
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            提示内容
	 * @param time
	 *            显示时长
	 */
	public static void showToastAtCenter(final Context context,
			final String content, final int time) {
		if (context != null) {
			final Toast mToast = Toast.makeText(context, content, time);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.setText(content);
			mToast.setDuration(time);
			mToast.show();
			// toast显示800毫秒
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (mToast != null) {
						mToast.cancel();
					}
				}
			}, ToastUtils.SHOWTIME_SHORT);
		}
	}

}
