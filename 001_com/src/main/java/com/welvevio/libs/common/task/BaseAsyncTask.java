/*
 * Runs one background job and reports its result to the UI thread. An optional loading dialog is
 * shown before the job and dismissed when it completes or is cancelled. When a Handler was given,
 * the result is sent to it as msg.obj with the configured what code. Subclasses supply only
 * doInBackground.
 */
package com.welvevio.libs.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welvevio.libs.utils.LoadingDialogUtils;

import org.json.JSONObject;

/**
 * 基础异步请求的封装，实现了请求过程中的ProgressDialog显示，请求的网络方式，请求过程返回的异步操作
 */
public abstract class BaseAsyncTask<Result> extends AsyncTask<JSONObject, Integer, Result> {

	protected Context mContext;
	protected Handler handler;
	private LoadingDialogUtils loadingDialogUtils;
	private boolean isShowDialog = true;
	/**
	 * Defaults to 0; call setMessageWhat before execute to tell results of different tasks apart
	 * on one Handler.
	 */
	private int what = 0;

	/**
	 * @param context
	 *            上下文
	 * @param handler
	 *            Handler的实例化
	 * @param isShowDialog
	 *            控制是否开启动画设置
	 */
	public BaseAsyncTask(Context context, Handler handler, boolean isShowDialog) {
		this.mContext = context;
		this.handler = handler;
		this.isShowDialog = isShowDialog;
		if (isShowDialog) {
			// The dialog helper is created only when showing is enabled, so every use below is
			// guarded by isShowDialog.
			loadingDialogUtils = LoadingDialogUtils.getInstance(context);
		}
	}

	/**
	 * 在doInBackground方法调用之前调用，它运行在UI线程
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShowDialog) {
			loadingDialogUtils.show();
		}
	}

	/**
	 * @param what
	 *            设置Message的What
	 */
	public void setMessageWhat(int what) {
		this.what = what;
	}

	/**
	 * 在doInBackground方法执行之后执行，它运行在UI线程
	 * 
	 * @param result
	 *            doInBackground返回的结果
	 */
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (isShowDialog) {
			loadingDialogUtils.dismiss();
		}
		// A null handler means the result is simply dropped.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onCancelled(Result result) {
		// A cancelled task comes here instead of onPostExecute, so the dialog closes but no result
		// message reaches the handler.
		super.onCancelled(result);
		if (isShowDialog) {
			loadingDialogUtils.dismiss();
		}
	}

	@Override
	protected abstract Result doInBackground(JSONObject... params);

}
