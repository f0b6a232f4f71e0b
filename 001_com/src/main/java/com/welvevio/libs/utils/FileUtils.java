/*
 * Helpers for external storage paths and free space, directory creation, recursive deletion, and
 * reading whole files, assets and properties files. The path methods build on getSDPath() and join
 * a subdirectory by plain concatenation. The readers open a stream and pass it to the shared
 * read() buffer loop, then close it in finally through CloseUtils. Any failure while reading is
 * logged and returned as null.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * SD卡是否已挂载
	 */
	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡根目录（不带结尾的"/"）
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * SD卡下的目录，如 getSDPath("/welvevio/xx/.photo/")，目录不存在时创建
	 */
	public static String getSDPath(String dir) {
		// The parts are joined without a separator, so dir should begin with "/". The result of
		// mkdirs is not checked, so the path is returned even if the directory could not be made.
		String path = getSDPath() + dir;
		new File(path).mkdirs();
		return path;
	}

	/**
	 * SD卡剩余容量（M）
	 */
	public static long checkFreeDiskSpace() {
		StatFs statFs = new StatFs(getSDPath());
		// Integer division truncates, so 1.5 MB free is reported as 1.
		return statFs.getAvailableBytes() / (1024 * 1024);
	}

	/**
	 * 目录filePath下的文件（目录不存在时创建，文件本身不创建）
	 */
	public static File createFile(String filePath, String fileName) {
		File dir = new File(filePath);
		dir.mkdirs();
		return new File(dir, fileName);
	}

	/**
	 * SD卡下目录dir中的文件
	 */
	public static File getPhotoFileMenu(String dir, String fileName) {
		return createFile(getSDPath() + dir, fileName);
	}

	public static void deleteFile(String filePath) {
		if (!StringUtils.isEmpty(filePath)) {
			new File(filePath).delete();
		}
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void deleteFiles(String path) {
		if (!StringUtils.isEmpty(path)) {
			delete(new File(path));
		}
	}

	/**
	 * 删除文件或整个目录，返回是否删除成功
	 */
	public static boolean deleteFolder(String path) {
		return delete(new File(path));
	}

	/**
	 * Recursion empties a directory depth-first because File.delete fails on a non-empty
	 * directory. listFiles returns null for a plain file, which ends the recursion. Only the
	 * outermost delete result is returned; the children's results are ignored.
	 */
	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	public static long getFileSize(File file) {
		return file.length();
	}

	/**
	 * 文件内容（UTF-8），读取失败返回null
	 */
	public static String getFileContent(String filePath) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			return read(in);
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		} finally {
			CloseUtils.closeQuietly(in);
		}
	}

	/**
	 * assets下文件的内容（UTF-8），读取失败返回null
	 */
	public static String getAssetsJsonFile(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			return read(in);
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		} finally {
			CloseUtils.closeQuietly(in);
		}
	}

	/**
	 * 读取assets下的properties文件，读取失败返回null
	 */
	public static Properties getFromAssets(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		} finally {
			CloseUtils.closeQuietly(in);
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// The whole content is collected in memory and decoded once at the end, so a multi-byte
		// UTF-8 character split across two 4096-byte reads is still decoded correctly.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}
}
