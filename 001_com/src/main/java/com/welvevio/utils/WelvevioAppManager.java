/*
 * Maps an integer type code to a package file name, a checksum file path and an app type string,
 * returning null for unknown codes. Code 1 is known to all three methods; code 3 only to
 * getAppType.
 */
package com.welvevio.utils;

public class WelvevioAppManager {
	
	public static String getAppName(int type) {
		String name = null;
		switch (type) {
			case 1:
				name    = "SuiShouZhuan.apk";
				break;

			default:
				break;
		}
		return name;
	}
	
	public static String getAppMD5(int type) {
		String md5 = null;
		switch (type) {
			case 1:
				md5    = "/SuiShouZhuan.md5";
				break;

			default:
				break;
		}
		return md5;
	}

	public static String getAppType(int type) {
		String appType = null;
		switch (type) {
			case 1:	//随手赚
				appType    = "welvevio.SuiShouZhuan";
				break;
			case 3:	//众采客
				appType    = "welvevio.ZhongCaiKe";
				break;

			default:
				break;
		}
		return appType;
	}
}
