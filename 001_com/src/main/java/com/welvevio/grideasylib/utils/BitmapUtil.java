package com.welvevio.grideasylib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 没有头像时按昵称生成的圆形头像
 */
public class BitmapUtil {

	private static final int[] COLORS = {0xFF4FA3E0, 0xFF6BC17F, 0xFFF0A04B, 0xFFE57373, 0xFF9575CD};

	/**
	 * Draws the last two characters of the nickname (a Chinese given name) in white on a circle.
	 * The circle's colour is picked from the key (the phone number), so one person keeps one
	 * colour.
	 */
	public static Bitmap GetUserImageByNickName(Context context, String nickName, String key) {
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(COLORS[(String.valueOf(key).hashCode() & 0x7fffffff) % COLORS.length]);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);

		String text = nickName == null ? "" : nickName.trim();
		if (text.length() > 2) {
			text = text.substring(text.length() - 2);
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(size / 3f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		canvas.drawText(text, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, paint);
		return bitmap;
	}
}
