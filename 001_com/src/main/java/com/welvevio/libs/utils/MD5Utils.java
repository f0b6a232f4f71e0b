/*
 * Computes MD5 digests of a UTF-8 string or of a file's bytes and renders them as lowercase hex;
 * failures are logged and give null.
 */
package com.welvevio.libs.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 摘要，结果为32位小写十六进制
 */
public class MD5Utils {

	public static String stringToMd5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// str must be non-null; a null throws inside the try, and null is returned.
			return toHex(digest.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}

	/**
	 * 文件的MD5，读取失败返回null
	 */
	public static String fileToMD5(String filePath) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int len;
			// The file is fed to the digest in 8192-byte chunks, so large files are hashed without
			// loading them whole.
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		} finally {
			CloseUtils.closeQuietly(in);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff turns a negative byte into 0-255 before formatting, so byte -1
			// becomes 255, "ff". %02x pads 10 to "0a", keeping two characters per byte.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
