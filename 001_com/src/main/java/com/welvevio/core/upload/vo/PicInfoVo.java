/*
 * Plain holder for one attachment to upload; ALiYunUploadAsyncTask reads picUrl1 as the local file
 * path and serverPath as the upload destination.
 */
package com.welvevio.core.upload.vo;

/**
 * 待上传的图片、视频、音频：本地路径 picUrl1、服务器路径、标题和附件类型
 */
public class PicInfoVo {

	/**
	 * Attachment type as an int; the codes it can take are not defined in this class.
	 */
	private int attachType;
	private String picUrl1;
	private String picUrl2;
	private String title;
	private String serverPath;

	public int getAttachType() {
		return attachType;
	}

	public void setAttachType(int attachType) {
		this.attachType = attachType;
	}

	public String getPicUrl1() {
		return picUrl1;
	}

	public void setPicUrl1(String picUrl1) {
		this.picUrl1 = picUrl1;
	}

	public String getPicUrl2() {
		return picUrl2;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}
}
