/*
 * Downloads a file to external storage while reporting progress to the Handler from the background
 * thread with its own what codes. A start message carries the expected size, progress messages
 * carry bytes written so far, and exactly one success or fail message follows unless the task is
 * cancelled. After that the base task's onPostExecute sends the returned file path with its
 * configured what code.
 */
package com.welvevio.libs.common.task;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class NewVersionTask extends BaseAsyncTask<String> {

	/**
	 * These codes differ from the base task's default what of 0, so one Handler can tell progress
	 * messages from the final path message.
	 */
	public static final int DOWNLOAD_START = 10001;
	public static final int DOWNLOADING = 10002;
	public static final int DOWNLOAD_FAIL = 10003;
	public static final int DOWNLOAD_SUCCESS = 10004;

	/**
	 * Number of read loops between progress messages.
	 */
	public static final int REFRESH_TIME = 100;

	private String url = null;
	private String filePath;
	private String fileName;

	public NewVersionTask(Context context, Handler handler, boolean isShowDialog) {
		super(context, handler, isShowDialog);
	}

	public NewVersionTask(Context context, Handler handler, boolean isShowDialog, String url, String filePath, String fileName) {
		super(context, handler, isShowDialog);
		this.url = url;
		this.fileName = fileName;
		this.filePath = filePath;
	}

	@Override
	protected String doInBackground(JSONObject... params) {
		return getFileFromServer(url, filePath, fileName);
	}

	public String getFileFromServer(String url, String filePath, String fileName) {
		LogUtils.d("downloadUrl==========" + url);
		InputStream is = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		File file = null;
		int lenght;
		String apkPath = null;
		// Without mounted external storage no connection is made and only a fail message is sent.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				URL url2 = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
				conn.setRequestMethod("GET");
				conn.setUseCaches(false);
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				// Content length is -1 when the server does not send it.
				lenght = conn.getContentLength();
				startDownLoad(lenght);
				is = conn.getInputStream();
				file = FileUtils.createFile(filePath, fileName);
				fos = new FileOutputStream(file);
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024 * 4];
				int len = 0, times = 0, total = 0;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// A progress message goes out on read 101 and then every 100 reads after that;
					// with reads of up to 4096 bytes that is at most every 409,600 bytes.
					if (times >= REFRESH_TIME) {
						times = 0;
						downloading(total);
					}
					if (isCancelled()) {
						// Returning here still runs the finally block, closing the streams, and
						// sends neither success nor fail.
						return null;
					}
					if (lenght == total) {
						// Stopping once the expected byte count is reached avoids waiting on a
						// stream the server keeps open.
						break;
					}
					times++;
				}
				fos.flush();
				if (lenght < 0) {
					// With an unknown length, the start message is sent again with the actual
					// total so the receiver learns the final size.
					startDownLoad(total);
				}
				// A known length must match exactly; a stream that ends early, for example 800 of
				// 1000 bytes, is a failure, while an unknown length always counts as success.
				if (lenght == total || lenght < 0) {
					downloadSuccess();
				} else {
					downloadFail();
				}
			} catch (MalformedURLException e) {
				downloadFail();
				e.printStackTrace();
			} catch (IOException e) {
				downloadFail();
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (bis != null) {
						bis.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 只要文件已创建就返回其路径，下载失败时也一样
			apkPath = file != null ? file.getAbsolutePath() : null;
		} else {
			downloadFail();
		}

		return apkPath;
	}

	private void downloadSuccess() {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = DOWNLOAD_SUCCESS;
			handler.sendMessage(msg);
		}
	}

	private void downloadFail() {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = DOWNLOAD_FAIL;
			handler.sendMessage(msg);
		}
	}

	public void startDownLoad(int total) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.arg1 = total;
			msg.what = DOWNLOAD_START;
			handler.sendMessage(msg);
		}
	}

	public void downloading(int progress) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.arg1 = progress;
			msg.what = DOWNLOADING;
			handler.sendMessage(msg);
		}
	}

}
