/*
 * Deletes the entries directly inside the small-photo folder under external storage. Results of
 * delete are ignored, so subfolders that are not empty remain, and a folder that is missing means
 * nothing happens.
 */
package com.welvevio.grideasylib.utils;

import android.os.Environment;

import com.welvevio.grideasylib.AppContant;

import java.io.File;

public class ImageUtils {

	/**
	 * 删除缩略图目录（AppContant.PHOTO_SMALL）下的文件
	 */
	public static void deleteSmallImage() {
		File[] files = new File(Environment.getExternalStorageDirectory(), AppContant.PHOTO_SMALL).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
