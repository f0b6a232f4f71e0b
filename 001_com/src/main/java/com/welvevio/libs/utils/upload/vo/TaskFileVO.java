/*
 * One file to upload: the local path to read and the key that UploadAsyncTask uses as its
 * multipart field name; type can only be set.
 */
package com.welvevio.libs.utils.upload.vo;

import com.welvevio.libs.common.base.BaseVO;

/**
 * 待上传的文件：本地路径、服务器上的key和文件类型
 */
public class TaskFileVO extends BaseVO {
	private String filePath;
	private String key;
	private int type;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setType(int type) {
		this.type = type;
	}
}
