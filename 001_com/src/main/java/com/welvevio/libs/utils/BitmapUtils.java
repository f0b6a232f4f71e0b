/*
 * Loads bitmaps from a URL or a file and can scale one to an exact size. Files are decoded at
 * reduced resolution after a bounds-only first pass. saveImage compresses a bitmap into a file
 * created by FileUtils. The URL and save paths report failure as null rather than throwing.
 */
package com.welvevio.libs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类
 */
public class BitmapUtils {

	/**
	 * 下载网络图片，失败返回null
	 */
	public static Bitmap getHttpmap(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second connect and read limits stop a dead server from blocking the caller. The
			// download runs on the calling thread, which on Android must not be the main thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		} finally {
			CloseUtils.closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 按目标宽高缩小采样读取本地图片，节省内存
	 */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Keeps the largest power of two that leaves both sides at least the requested size. For
		// example, 4000x3000 requested at 1000x700 gives 4, since 4000/8 = 500 falls below 1000.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 读取本地图片并缩放为 width x height，失败返回null
	 */
	public static Bitmap getSetSizeBitmap(String filePath, int width, int height) {
		Bitmap bitmap = getSmallBitmap(filePath, width, height);
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 保存图片到 filePath/fileName，返回文件路径，失败返回null
	 */
	public static String saveImage(Bitmap bitmap, String fileName, String filePath, int quality,
			Bitmap.CompressFormat format) {
		File file = FileUtils.createFile(filePath, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// compress returning false counts as a failed save.
			if (!bitmap.compress(format, quality, out)) {
				return null;
			}
			out.flush();
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		} finally {
			CloseUtils.closeQuietly(out);
		}
		return file.getAbsolutePath();
	}
}
