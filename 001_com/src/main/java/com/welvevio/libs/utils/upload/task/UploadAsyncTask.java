/*
 * Posts form fields and files to a URL as a multipart/form-data body over HttpURLConnection,
 * adding a Cookie header when cookies are given. Fields are written first, then each file, then
 * the closing boundary. A file becomes a compressed JPEG copy when BitmapUtils yields a bitmap for
 * it. A 200 reply body is read fully and decoded as UTF-8; any other status or exception is logged
 * and returns null. All streams and the connection are released in finally.
 */
package com.welvevio.libs.utils.upload.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.welvevio.libs.AppConstant;
import com.welvevio.libs.common.task.BaseAsyncTask;
import com.welvevio.libs.utils.BitmapUtils;
import com.welvevio.libs.utils.CloseUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.upload.vo.TaskFileVO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 以multipart/form-data上传表单和文件（每个文件的字段名为其key），图片先压缩到smallFilePath目录下再上传。
 * 服务器返回的内容（失败时为null）作为Message.obj交给handler。
 */
public class UploadAsyncTask extends BaseAsyncTask<String> {
	/**
	 * Separates the parts of the body. Each part opens with "--" plus this value, and the body
	 * ends with "--" plus this value plus "--".
	 */
	private static final String BOUNDARY = "----WelvevioUploadBoundary";
	/**
	 * Multipart headers and part separators use CRLF line endings.
	 */
	private static final String LINE_END = "\r\n";

	private String url;
	private HashMap<String, String> params;
	private List<TaskFileVO> files;
	private String smallFilePath;
	private String cookies;

	public UploadAsyncTask(Activity activity, boolean isShowDialog, Handler handler, String url,
			HashMap<String, String> params, List<TaskFileVO> files, String smallFilePath,
			String cookies) {
		super(activity, handler, isShowDialog);
		this.url = url;
		this.params = params;
		this.files = files;
		this.smallFilePath = smallFilePath;
		this.cookies = cookies;
	}

	@Override
	protected String doInBackground(JSONObject... jsonObjects) {
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The same timeout is used for connecting and for reading.
			conn.setConnectTimeout(AppConstant.SOCKET_TIMEOUT);
			conn.setReadTimeout(AppConstant.SOCKET_TIMEOUT);
			// Allows a request body; it must be set before the output stream is requested.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			if (!StringUtils.isEmpty(cookies)) {
				conn.setRequestProperty("Cookie", cookies);
			}
			out = new DataOutputStream(conn.getOutputStream());
			// params must be non-null; a null map throws inside the try, and the task returns
			// null. Each field part is a boundary line, a Content-Disposition line with the name,
			// a blank line, the value and a CRLF.
			for (Map.Entry<String, String> param : params.entrySet()) {
				out.write(("--" + BOUNDARY + LINE_END + "Content-Disposition: form-data; name=\""
						+ param.getKey() + "\"" + LINE_END + LINE_END + param.getValue() + LINE_END)
						.getBytes("UTF-8"));
			}
			for (TaskFileVO taskFile : files) {
				// May return a compressed copy under smallFilePath instead of the original file.
				File file = getUploadFile(taskFile.getFilePath());
				out.write(("--" + BOUNDARY + LINE_END + "Content-Disposition: form-data; name=\""
						+ taskFile.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END)
						.getBytes("UTF-8"));
				// Each file is streamed to the connection in 4096-byte chunks and closed in
				// finally, even if copying fails.
				InputStream fileIn = new FileInputStream(file);
				try {
					copy(fileIn, out);
				} finally {
					CloseUtils.closeQuietly(fileIn);
				}
				// Ends the file data so the next boundary starts on its own line.
				out.write(LINE_END.getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			// getResponseCode sends the request and waits for the reply.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.e("upload failed, status " + conn.getResponseCode());
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			copy(in, result);
			return result.toString("UTF-8");
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		} finally {
			CloseUtils.closeQuietly(out);
			CloseUtils.closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 图片压缩后的副本，不是图片时为原文件
	 */
	private File getUploadFile(String filePath) {
		File file = new File(filePath);
		// Decoded with 480 by 800 as bounds; a null bitmap means the original file is sent
		// unchanged.
		Bitmap bitmap = BitmapUtils.getSmallBitmap(filePath, 480, 800);
		if (bitmap == null) {
			return file;
		}
		// The copy keeps the original file name and is written as JPEG at quality 80. If saving
		// returns null, the original file is sent.
		String smallFile = BitmapUtils.saveImage(bitmap, file.getName(), smallFilePath, 80,
				Bitmap.CompressFormat.JPEG);
		return smallFile == null ? file : new File(smallFile);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
