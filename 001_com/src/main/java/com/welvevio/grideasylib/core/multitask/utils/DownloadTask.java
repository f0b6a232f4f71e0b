/*
 * Downloads one URL to a file in the background and reports progress through the Handler given to
 * the constructor. doInBackground calls getFileFromServer, which opens a GET connection and posts
 * DOWNLOAD_START with the content length. It then copies the stream in 4 KB chunks, posting
 * DOWNLOADING with the running byte total after each chunk. The result is the saved file's
 * absolute path, or null when external storage is not mounted, an IO error occurs or the task is
 * cancelled. Only the six-argument constructor sets the URL and file names.
 */
package com.welvevio.grideasylib.core.multitask.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.welvevio.libs.common.task.BaseAsyncTask;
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

/**
 * 下载文件的异步任务
 *
 */
public class DownloadTask extends BaseAsyncTask<String> {
	/**
	 * These are the message what values. arg1 carries the total length for DOWNLOAD_START and the
	 * bytes received so far for DOWNLOADING; the file name travels in the message data under
	 * "fileName".
	 */
	public static final int DOWNLOAD_START = 10001;
	public static final int DOWNLOADING = 10002;
	private String fileName,filePath;

	public DownloadTask(Context mContext, Handler mHandler,
			boolean isShowProgressDialog) {
		super(mContext, mHandler, isShowProgressDialog);
	}

	public DownloadTask(Context mContext, Handler mHandler,
			boolean isShowProgressDialog, String url, String filePath,String fileName) {
		super(mContext, mHandler, isShowProgressDialog);
		this.url = url;
		this.fileName = fileName;
		this.filePath = filePath;
	}

	private String url = null;

	/**
	 * 在后台线程中执行下载
	 * 
	 * @return 下载文件的路径
	 */
	@Override
	protected String doInBackground(JSONObject... arg0) {
		// Runs off the UI thread. Returns the saved file's absolute path, or null when storage is
		// not mounted, the download failed or the task was cancelled.
		String filePath = getFileFromServer(url, this.filePath, fileName);
		return filePath;

	}

	public void startDownLoad(int contentLength,String fileName) {
		Bundle bundle = new Bundle();
		bundle.putString("fileName",fileName);
		Message message = handler.obtainMessage();
		// HttpURLConnection reports -1 when the length is unknown, so a receiver that computes a
		// percentage has to handle that value.
		message.arg1 = contentLength;
		message.setData(bundle);
		message.what = DOWNLOAD_START;
		handler.sendMessage(message);

	}

	/**
	 * Called once per chunk from the background thread. sendMessage only queues the message, so
	 * the handler's own thread does any UI work.
	 */
	public void downloading(int len,String fileName) {
		Bundle bundle = new Bundle();
		bundle.putString("fileName",fileName);
		Message message = handler.obtainMessage();
		message.arg1 = len;
		message.setData(bundle);
		message.what = DOWNLOADING;
		handler.sendMessage(message);
	}

	public  String getFileFromServer(String strurl,
			String filepath,String fileName) {
		LogUtils.d("downloadUrl==========" + strurl);
		BufferedInputStream bis = null;
		String path = null;
		FileOutputStream fos = null;
		InputStream is = null;
		File fileNew = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				URL m_url = new URL(strurl);
				HttpURLConnection conn = (HttpURLConnection) m_url
						.openConnection();
				// 5 * 1000 gives a 5000 ms limit for connecting.
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				conn.setUseCaches(false);
				// 获取下载文件大小
				int contentLength = conn.getContentLength();
				// 开启下载进度条
				startDownLoad(contentLength,fileName);

				is = conn.getInputStream();
				fileNew = FileUtils.getPhotoFileMenu(
						filepath,fileName);
				fos = new FileOutputStream(fileNew);
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024 * 4];
				int len;
				int danqianjindu = 0;
				// Example: if each read fills the 4096-byte buffer, a 10,000-byte file sends
				// progress values 4096, 8192 and 10000.
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					danqianjindu += len;
					downloading(danqianjindu,fileName);
					// Cancellation is checked after each chunk is written. Returning here still
					// runs the finally block that closes the streams.
					if (isCancelled()) {
						return null;

					}
				}
				fos.flush();
			} catch (MalformedURLException e) {
				// A malformed URL is only logged. fileNew is still null at that point, so path
				// below comes out null.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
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
			// Reached after a complete copy or after a malformed URL; only the first case yields a
			// path.
			path = fileNew != null ? fileNew.getAbsolutePath() : null;

		}
		return path;
	}

}
