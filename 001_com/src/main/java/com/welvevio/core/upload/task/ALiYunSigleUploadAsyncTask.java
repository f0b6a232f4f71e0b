/*
 * Runs one FileUploadManager upload on a BaseAsyncTask so it stays off the UI thread; the Boolean
 * that upload returns becomes the task result.
 */
package com.welvevio.core.upload.task;

import android.content.Context;
import android.os.Handler;

import com.welvevio.core.upload.FileUploadManager;
import com.welvevio.libs.common.task.BaseAsyncTask;

import org.json.JSONObject;

/**
 * 上传一个文件到服务器路径，结果（Boolean）作为 Message.obj 交给 handler
 */
public class ALiYunSigleUploadAsyncTask extends BaseAsyncTask<Boolean> {

	/**
	 * The local file and destination path are fixed at construction, and the task offers no way to
	 * change them.
	 */
	private String localPath;
	private String serverPath;

	public ALiYunSigleUploadAsyncTask(Context context, Handler handler, boolean isShowDialog,
			String localPath, String serverPath) {
		super(context, handler, isShowDialog);
		this.localPath = localPath;
		this.serverPath = serverPath;
	}

	@Override
	protected Boolean doInBackground(JSONObject... params) {
		return FileUploadManager.getInstance().upload(localPath, serverPath);
	}
}
