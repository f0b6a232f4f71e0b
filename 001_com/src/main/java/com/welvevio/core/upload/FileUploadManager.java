/*
 * Keeps one lazily created instance that holds a FileUploadConfiguration. initALiYunFile must run
 * first, because getALiYunServerPath, getServerPath and upload all read that configuration. upload
 * streams a local file by HTTP PUT to the storage root joined with a server path, and reports the
 * outcome as a boolean.
 */
package com.welvevio.core.upload;

import android.app.Application;

import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.CloseUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.LogUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * 文件上传：文件存到 config.properties 中 uploadUrl 指向的文件存储，
 * 存储地址为 uploadUrl + 服务器路径（FileUploadConfiguration 的 serverPath 开头）
 */
public class FileUploadManager {

	private static final String CONFIG_FILE_NAME = "config.properties";
	private static FileUploadManager instance;
	private FileUploadConfiguration fileUploadConfiguration;

	public static FileUploadManager getInstance() {
		if (instance == null) {
			instance = new FileUploadManager();
		}
		return instance;
	}

	/**
	 * 读取文件存储的配置，项目的文件放在以项目名命名的目录下
	 */
	public static void initALiYunFile(Application application) {
		Properties properties = FileUtils.getFromAssets(application, CONFIG_FILE_NAME);
		// The server path is the project name plus a slash, so project files live under one
		// folder. A missing uploadUrl key leaves the url null.
		getInstance().fileUploadConfiguration = new FileUploadConfiguration(
				properties.getProperty("uploadUrl"), AppConstant.PROJECT_NAME + "/");
	}

	public FileUploadConfiguration getFileUploadConfiguration() {
		return fileUploadConfiguration;
	}

	/**
	 * 存储根地址后接 separator，如 getALiYunServerPath("/") + "a/b.jpg" 为文件的地址
	 */
	public String getALiYunServerPath(String separator) {
		String url = fileUploadConfiguration.getUrl();
		// Trims a single trailing slash so it is not doubled. With root "abc/" and separator "/",
		// this gives "abc" + "/" = "abc/"; root "abc" gives the same result. Only one slash is
		// removed, so "abc//" gives "abc//".
		return (url.endsWith("/") ? url.substring(0, url.length() - 1) : url) + separator;
	}

	/**
	 * 服务器路径对应的文件地址，后带地址列表的分隔符逗号，如 "a.jpg" 为 "http://.../a.jpg,"
	 */
	public String getServerPath(String serverPath) {
		return getALiYunServerPath("/") + serverPath + ",";
	}

	/**
	 * 把本地文件存到服务器路径下，存储应答 200 时成功
	 */
	public boolean upload(String localPath, String serverPath) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// serverPath is appended unchanged, so a leading slash in it produces a double slash
			// in the URL.
			conn = (HttpURLConnection) new URL(getALiYunServerPath("/") + serverPath).openConnection();
			conn.setConnectTimeout(AppConstant.SOCKET_TIMEOUT);
			conn.setReadTimeout(AppConstant.SOCKET_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			in = new FileInputStream(localPath);
			out = conn.getOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The body stream is closed before asking for the response code, so the full request
			// body has been sent when the status is read.
			out.close();
			// Only status 200 counts as success; 201, 204 or any other status returns false.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			LogUtils.e(e);
			return false;
		} finally {
			// Both streams are closed quietly and the connection is dropped whether the upload
			// succeeded or failed.
			CloseUtils.closeQuietly(in);
			CloseUtils.closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
