/*
 * Holds the settings for an update check: a server address, an MD5 address, an APK download
 * address, a dialog style code and an app name. Values come in through the full constructor or the
 * setters and go out through the getters. toString prints all five.
 */
package com.welvevio.core.update;

public class UpdateConfiguration {

	/**
	 * 服务器地址
	 */
	private String url;
	/**
	 * md5地址
	 */
	private String md5Url;
	/**
	 * apk的下载地址
	 */
	private String apkDownloadUrl;

	/**
	 * UpdateDialogStyle in this package defines the codes 1 and 2 for this field; nothing here
	 * checks the value that is stored.
	 */
	private int dialogStyle;

	private String appName;

	public UpdateConfiguration(String url, String md5Url, String apkDownloadUrl, int dialogStyle, String appName) {
		this.url = url;
		this.md5Url = md5Url;
		this.apkDownloadUrl = apkDownloadUrl;
		this.dialogStyle = dialogStyle;
		this.appName = appName;
	}

	/**
	 * Leaves every String field null and dialogStyle at 0 until the setters are called.
	 */
	public UpdateConfiguration() {
		super();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5Url() {
		return md5Url;
	}

	public void setMd5Url(String md5Url) {
		this.md5Url = md5Url;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.apkDownloadUrl = apkDownloadUrl;
	}

	public int getDialogStyle() {
		return dialogStyle;
	}

	public void setDialogStyle(int dialogStyle) {
		this.dialogStyle = dialogStyle;
	}

	@Override
	public String toString() {
		return "UpdateConfiguration{url='" + url + "', md5Url='" + md5Url + "', apkDownloadUrl='" + apkDownloadUrl + "', dialogStyle=" + dialogStyle + ", appName='" + appName + "'}";
	}

}
