/*
 * Downloads a file in the background by passing the stored URL, target directory, file name and
 * storage flag to HttpUtils.getFileFromServer. Its String return value becomes msg.obj in the base
 * task's Handler message.
 */
package com.welvevio.libs.common.task;

import android.content.Context;
import android.os.Handler;

import com.welvevio.libs.utils.HttpUtils;

import org.json.JSONObject;

/**
 * 下载文件异步请求，用来下载HTTP请求数据
 */
public class DownloadFileAsyncTask extends BaseAsyncTask<String> {

	private String url;
	private String filePath;
	private String fileName;
	/**
	 * Passed through unchanged as the last argument of getFileFromServer.
	 */
	private boolean isSaveSDCard;

	/**
	 * @param context
	 *            引用上下文
	 * @param handler
	 *            Handler 实例化
	 * @param isShowDialog
	 *            是否开启动画效果
	 */
	public DownloadFileAsyncTask(Context context, Handler handler, boolean isShowDialog) {
		super(context, handler, isShowDialog);
	}

	/**
	 * @param url
	 *            下载文件的服务器地址
	 * @param path
	 *            下载文件保存的本地目录
	 * @param fileName
	 *            文件名称
	 * @param saveFileType
	 *            保存的类型
	 */
	public DownloadFileAsyncTask(Context context, Handler handler, boolean isShowDialog, String url, String path,
			String fileName, boolean saveFileType) {
		// These fields are set only by this constructor; the three-argument constructor leaves
		// them null.
		super(context, handler, isShowDialog);
		this.url = url;
		this.fileName = fileName;
		this.filePath = path;
		this.isSaveSDCard = saveFileType;
	}

	@Override
	protected String doInBackground(JSONObject... params) {
		return HttpUtils.getFileFromServer(url, filePath, fileName, isSaveSDCard);
	}

}
