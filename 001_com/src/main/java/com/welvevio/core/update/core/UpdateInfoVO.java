/*
 * Mutable bean describing one download job. Every field has a setter so callers can fill it step
 * by step.
 */
package com.welvevio.core.update.core;

import com.welvevio.libs.common.base.BaseVO;

/**
 * 下载任务信息：下载地址、保存位置、md5 校验及通知栏显示
 */
public class UpdateInfoVO extends BaseVO {

	private String url;
	private String fileName;
	private String filePath;
	/**
	 * The MD5 value is only stored here; this class never compares it with a file.
	 */
	private String fileMd5;
	private String appName;
	private String className;
	/**
	 * iconId and reactVersionCode stay 0, and showNotification stays false, until their setters
	 * are called.
	 */
	private int iconId;
	private int reactVersionCode;
	private boolean showNotification;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getReactVersionCode() {
		return reactVersionCode;
	}

	public void setReactVersionCode(int reactVersionCode) {
		this.reactVersionCode = reactVersionCode;
	}

	public boolean isShowNotification() {
		return showNotification;
	}

	public void setShowNotification(boolean showNotification) {
		this.showNotification = showNotification;
	}
}
