/*
 * Extracts every entry of a zip archive into the directory that holds it, refusing entries that
 * resolve outside that directory.
 */
package com.welvevio.libs.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压工具类
 */
public class ZipUtils {

	/**
	 * 解压到zip文件所在的目录（保留zip内的目录结构），返回是否成功
	 */
	public static boolean unzip(String zipPath) {
		File targetDir = new File(zipPath).getParentFile();
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipPath);
			// The canonical path plus a trailing separator is the prefix that every extracted path
			// must start with.
			String basePath = new File(zipPath).getAbsoluteFile().getParentFile().getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(targetDir, entry.getName());
				// An entry such as "../x.txt" resolves outside the base. Throwing makes unzip
				// return false, but files extracted before it stay on disk.
				if (!file.getCanonicalPath().startsWith(basePath)) {
					throw new IOException("Entry outside target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// An archive may hold file entries without their directory entries, so the parent
				// is created for each file.
				file.getParentFile().mkdirs();
				InputStream in = null;
				FileOutputStream out = null;
				try {
					in = zipFile.getInputStream(entry);
					out = new FileOutputStream(file);
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					// Each entry's streams are closed after its copy; the ZipFile itself is closed
					// last, in the outer finally.
					CloseUtils.closeQuietly(out);
					CloseUtils.closeQuietly(in);
				}
			}
			return true;
		} catch (Exception e) {
			LogUtils.e(e);
			return false;
		} finally {
			CloseUtils.closeQuietly(zipFile);
		}
	}
}
