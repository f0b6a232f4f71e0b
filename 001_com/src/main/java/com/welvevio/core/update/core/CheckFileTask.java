/*
 * Runs in the background to decide whether a local file matches a checksum served over HTTP. It
 * hashes the file at filePath with MD5, takes the body of a GET to url as the expected value, and
 * yields true only when both are non-empty and equal as exact strings.
 */
package com.welvevio.core.update.core;

import android.content.Context;
import android.os.Handler;

import com.welvevio.libs.common.task.BaseAsyncTask;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.HttpUtils;
import com.welvevio.libs.utils.MD5Utils;
import com.welvevio.libs.utils.StringUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 
 *          检查文件的异步任务类
 * 
 *          获取本地文件的MD5值与下载Server端的MD5。 两者都不为空且一致时核查结果为true
 */
public class CheckFileTask extends BaseAsyncTask<Boolean> {

	private String filePath;
	private String url;

	public CheckFileTask(Context context, Handler mHandler, boolean showDialog) {
		super(context, mHandler, showDialog);
	}

	public CheckFileTask(Context context, Handler mHandler, boolean showDialog, String filePath, String url) {
		super(context, mHandler, showDialog);
		this.filePath = filePath;
		this.url = url;
	}

	@Override
	protected Boolean doInBackground(JSONObject... params) {
		// Stays false when url or path is empty (as with the three-argument constructor), when
		// storage is absent or when the file does not exist.
		boolean checkResult = false;

		if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(filePath) && FileUtils.isSDCardExist()) {
			File file = new File(filePath);
			if (file.exists()) {
				String localMD5 = MD5Utils.fileToMD5(filePath);
				String serverMD5 = HttpUtils.excuteGet(url);
				if (!StringUtils.isEmpty(serverMD5)) {
					if (!StringUtils.isEmpty(localMD5) && localMD5.equals(serverMD5)) {
						checkResult = true;
					}
				}
			}
		}
		return checkResult;
	}
}
