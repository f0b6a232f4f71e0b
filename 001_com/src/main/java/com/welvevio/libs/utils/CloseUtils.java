/*
 * Closes any Closeable that is not null, logging any exception from close instead of throwing it.
 */
package com.welvevio.libs.utils;

import java.io.Closeable;

/**
 * 关闭流、游标、数据库，忽略null与异常
 */
public class CloseUtils {

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
	}
}
