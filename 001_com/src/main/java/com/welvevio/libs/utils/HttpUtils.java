package com.welvevio.libs.utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络请求工具类
 * 
 */
public class HttpUtils {

	/**
	 * get请求
	 * 
	 * @param excuteUrl
	 *            请求地址
	 * @return 服务器返回数据
	 */
	public static String excuteGet(String excuteUrl) {
		// Returns the body only for status 200. Any other status, or any exception, falls through
		// to the final null, so callers must handle null.
		URL url = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			url = new URL(excuteUrl);
			conn = (HttpURLConnection) url.openConnection();
			// 设置以GET方式请求资源
			conn.setRequestMethod("GET");
			// 设置读取响应资源的最大时间
			conn.setReadTimeout(10000);
			// 设置连接的最大时间
			conn.setConnectTimeout(10000);
			// 获取连接状态
			int responseCode = conn.getResponseCode();
			// 连接成功
			if (responseCode == 200) {
				// 获取服务器返回数据
				is = conn.getInputStream();
				// 创建输出流
				baos = new ByteArrayOutputStream();
				// The whole body is gathered in memory in 4 KB chunks and then decoded with the
				// platform default charset.
				byte[] buff = new byte[1024 * 4];
				int len;
				// 读取服务器返回数据
				while ((len = is.read(buff)) != -1) {
					baos.write(buff, 0, len);
				}
				// 转换为字符串
				String result = new String(baos.toByteArray());
				LogUtils.d("result==============" + result);
				return result;
			} else {
				LogUtils.d("------------------connect fail -----------------");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseUtils.closeQuietly(is);
			CloseUtils.closeQuietly(baos);
		}
		return null;
	}

	/**
	 * 从服务器下载文件，并保存到本地
	 * 
	 * @param downloadUrl
	 *            下载地址
	 * @param filePath
	 *            存储路径（可以保存到sd卡，也可以保存到手机）
	 * @param fileName
	 *            文件名称
	 * @param isSaveSdCard
	 *            是否存储到sd卡（true：sd卡，false：手机）
	 * @return 保存文件的地址
	 */
	public static String getFileFromServer(String downloadUrl, String filePath,
			String fileName, boolean isSaveSdCard) {
		LogUtils.d("downloadUrl==========" + downloadUrl);

		// Stays null unless external storage is mounted, even when isSaveSdCard is false and the
		// file goes to phone storage.
		String pathUrl = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			BufferedInputStream bis = null;
			FileOutputStream fos = null;
			File file = null;
			int total = 0;
			int lenght=0;
			int len = 0;
			try {
				url = new URL(downloadUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setUseCaches(false);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// This is -1 when the server sends no length. Such downloads count as complete
				// once the stream has been read to its end.
				lenght = conn.getContentLength();
				// 获取输入流
				is = conn.getInputStream();
				// 创建文件
				if (isSaveSdCard) {
					file = FileUtils.createFile(filePath, fileName);
				} else {
					// 在手机上创建目录
					File fileDir = new File(filePath);
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
					// 创建文件
					file = new File(fileDir, fileName);
				}
				// If reading fails midway, the partial file stays on disk but pathUrl stays null.
				fos = new FileOutputStream(file);
				bis = new BufferedInputStream(is);
				byte[] buff = new byte[4096];
				// 读取服务器返回信息，并写入到文件中
				while ((len = bis.read(buff)) != -1) {
					fos.write(buff, 0, len);
					// 记录保存的bytes大小，目的是为了检验文件的完整性
					total += len;
				}
				fos.flush();
				if (lenght < 0) {
					lenght = total;
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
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
			// 检验文件完整性
			if (file != null && file.exists() && total == lenght) {
				// The path is returned only when the bytes written equal Content-Length exactly,
				// or the whole stream was read when no length was sent.
				LogUtils.d("downloading success=============");
				pathUrl = file.getAbsolutePath();
			}
		}
		return pathUrl;
	}

}
