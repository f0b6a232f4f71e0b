/*
 * Saves a screenshot as a PNG through BitmapUtils.saveImage. It either draws an activity's decor
 * view into a bitmap or copies the newest frame from an ImageReader. savePicturePath only builds a
 * path and creates its directory.
 */
package com.welvevio.libs.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.view.View;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 截屏：5.0以下画当前Activity的界面，5.0以上取录屏(ImageReader)的最新一帧
 */
public class ScreenShot {

	/**
	 * 截取当前Activity的界面，保存为 picturePath/pictureName (PNG)，返回文件路径
	 */
	public static String shoot(Activity activity, String picturePath, String pictureName) {
		// The decor view must already be laid out; a zero width or height makes createBitmap
		// throw.
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return BitmapUtils.saveImage(bitmap, pictureName, picturePath, 100,
				Bitmap.CompressFormat.PNG);
	}

	/**
	 * 截图文件的完整路径（目录不存在时创建）
	 */
	public static String savePicturePath(String picturePath, String pictureName) {
		return FileUtils.createFile(picturePath, pictureName).getAbsolutePath();
	}

	/**
	 * 把ImageReader的最新一帧保存到path (PNG)，没有图像时返回""
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String startCapture(Context context, ImageReader imageReader, String path) {
		Image image = imageReader.acquireLatestImage();
		if (image == null) {
			return "";
		}
		int width = image.getWidth();
		int height = image.getHeight();
		Image.Plane plane = image.getPlanes()[0];
		ByteBuffer buffer = plane.getBuffer();
		int pixelStride = plane.getPixelStride();
		// Rows in the buffer may be longer than the visible width. With width 1080, pixel stride 4
		// and row stride 4352, rowPadding is 4352 - 4320 = 32 bytes. The bitmap is then 1080 + 8 =
		// 1088 pixels wide, matching the buffer layout.
		int rowPadding = plane.getRowStride() - pixelStride * width;
		Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height,
				Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(buffer);
		// Closing the image after the copy returns its buffer to the reader, so later frames can
		// be acquired.
		image.close();
		// Crops away the padding columns, leaving the true width.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
		File file = new File(path);
		// The path is split into file name and parent directory because saveImage takes them
		// separately.
		return BitmapUtils.saveImage(bitmap, file.getName(), file.getParent(), 100,
				Bitmap.CompressFormat.PNG);
	}
}
