/*
 * Tests whether a server is reachable by opening an HTTP connection to the stored URL and reading
 * the response code in the background. The outcome is sent through the base task's Handler message
 * as a Boolean in msg.obj.
 */
package com.welvevio.libs.common.task;

import android.content.Context;
import android.os.Handler;

import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 网络检测请求类，请求URL并根据响应码判断网络是否可用
 */
public class CheckNetWorkAsyncTask extends BaseAsyncTask<Boolean> {

	private String url;

	/**
	 * @param context
	 *            上下文
	 * @param handler
	 *            Handler 实例化
	 * @param isShowDialog
	 *            是否开启动画
	 */
	public CheckNetWorkAsyncTask(Context context, Handler handler, boolean isShowDialog) {
		super(context, handler, isShowDialog);
	}

	/**
	 * @param mContext
	 *            上下文
	 * @param handler
	 *            Handler 实例化
	 * @param isShowDialog
	 *            是否开启动画
	 * @param checkUrl
	 *            检测网络连接的服务器地址
	 */
	public CheckNetWorkAsyncTask(Context mContext, Handler handler, boolean isShowDialog, String checkUrl) {
		super(mContext, handler, isShowDialog);
		this.url = checkUrl;
	}

	@Override
	protected Boolean doInBackground(JSONObject... params) {
		// Stays null when no URL was set, so the handler can see null as well as true or false.
		Boolean flag = null;
		if (!StringUtils.isEmpty(this.url)) {
			// Stays -1 if opening the connection or reading the code throws, which then yields
			// false.
			int code = -1;
			HttpURLConnection conn = null;
			try {
				URL url = new URL(this.url);
				conn = (HttpURLConnection) url.openConnection();
				code = conn.getResponseCode();
			} catch (Exception e) {
				LogUtils.d("Loading webView error:" + e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Only status 200 counts as reachable; for example a 404 or a redirect code gives
			// false.
			flag = code == HttpURLConnection.HTTP_OK ? true : false;
		}
		return flag;
	}

}
