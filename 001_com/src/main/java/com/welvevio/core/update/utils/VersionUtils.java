/*
 * Turns a dotted version string into an int for ordering by padding or cutting each part to the
 * widths in versionFormat.
 */
package com.welvevio.core.update.utils;

/**
 * 
 *          版本处理工具类
 * 
 */
public final class VersionUtils {
	// 版本格式
	private static String versionFormat = "##.##.##.####";

	/**
	 * 将指定的app版本号转化成integer，以进行大小比较<br>
	 * 转换后,版本位数2 - 2 - 2 - 4
	 */
	public static int convertVersion(String version) {
		int integerVersion = 0;
		String[] standardVersions = versionFormat.split("\\.");
		String[] appVersions = version.split("\\.");
		String finalVersionStr = "";
		try {
			int size = appVersions.length;
			for (int i = 0; i < standardVersions.length; i++) {
				// 期望的位数
				int expectNum = standardVersions[i].length();
				// 获取指定位数的字符串
				if (i < size) {
					if (expectNum > appVersions[i].length()) {
						String tempResult = appVersions[i];
						int fillNum = expectNum - appVersions[i].length();
						for (int k = 0; k < fillNum; k++) {
							tempResult = "0" + tempResult;
						}
						finalVersionStr += tempResult;
					} else {
						finalVersionStr += appVersions[i].substring(0, expectNum);
					}
				} else {
					for (int k = 0; k < expectNum; k++) {
						finalVersionStr += "0";
					}
				}
			}
			// For "1.2.3" the string is "01"+"02"+"03"+"0000", giving 102030000; longer parts keep
			// their leading digits and extra parts are ignored. Values from 2147483648 up, such as
			// "22.0", overflow int, and these or non-digits make it return 0.
			integerVersion = Integer.parseInt(finalVersionStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return integerVersion;
	}
}
