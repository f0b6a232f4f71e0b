package com.welvevio.libs.common.task;

import android.content.Context;
import android.os.Handler;

import com.welvevio.libs.utils.HttpUtils;
import com.welvevio.libs.utils.StringUtils;

import org.json.JSONObject;

/**
 * HTTP异步请求类，主要用来根据URL地址来请求网络数据
 */
public class BaseHttpAsyncTask extends BaseAsyncTask<String> {

	private String url;

	/**
	 * @param context
	 *            上下文
	 * @param handler
	 *            Handler 实例化
	 * @param isShowDialog
	 *            是否开启动画
	 */
	public BaseHttpAsyncTask(Context context, Handler handler, boolean isShowDialog) {
		super(context, handler, isShowDialog);
	}

	/**
	 * @param context
	 *            上下文
	 * @param handler
	 *            Handler 实例化
	 * @param isShowDialog
	 *            是否开启动画
	 * @param url
	 *            请求网络地址
	 */
	public BaseHttpAsyncTask(Context context, Handler handler, boolean isShowDialog, String url) {
		super(context, handler, isShowDialog);
		this.url = url;
	}

	@Override
	protected String doInBackground(JSONObject... params) {
		String json = null;
		if (!StringUtils.isEmpty(url)) {
			json = HttpUtils.excuteGet(url);
		}
		return json;
	}

}
