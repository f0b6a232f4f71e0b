/*
 * Encodes and decodes with Android's Base64 using NO_WRAP, so encoded output has no line breaks.
 */
package com.welvevio.libs.utils;

/**
 * Base64 编解码（不换行）
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
	}
}
