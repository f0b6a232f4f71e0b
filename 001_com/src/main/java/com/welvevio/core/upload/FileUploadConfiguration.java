/*
 * Immutable pair of the storage root URL and the project's server path, built in
 * FileUploadManager.initALiYunFile.
 */
package com.welvevio.core.upload;

/**
 * 文件存储配置：存储根地址和本项目文件所在的服务器路径
 */
public class FileUploadConfiguration {

	private String url;
	private String serverPath;

	public FileUploadConfiguration(String url, String serverPath) {
		this.url = url;
		this.serverPath = serverPath;
	}

	public String getUrl() {
		return url;
	}

	public String getServerPath() {
		return serverPath;
	}
}
