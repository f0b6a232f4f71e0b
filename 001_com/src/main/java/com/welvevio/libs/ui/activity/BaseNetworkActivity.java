/*
 * Activity base that sends JSON requests through VolleyTools, showing a shared loading dialog and
 * counting outstanding requests. Each sendRequest overload increments requestConcurrenceSize,
 * checks connectivity, rewrites the URL through UrlUtils and attaches a NetworkListener carrying
 * the caller's requestCode. The listener decrements the count and hides the dialog. It routes a
 * body with success true and a result key to the abstract onResponseResult, and sends other
 * outcomes to the overridable handler hooks. Subclasses supply the cookie string through
 * getCookies.
 */
package com.welvevio.libs.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.utils.UrlUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * activity实现网络请求
 */

public abstract class BaseNetworkActivity extends BaseNavigationBarActivity {
	/**
	 * Set when any pending sendRequest showed the dialog, and cleared when dismissDialog closes
	 * it.
	 */
	private boolean isShowDialog;
	private String errorMessage = "";
	private JSONObject resultInfo = null;

	/**
	 * LoadingDialogUtils加载类
	 */
	private LoadingDialogUtils loadingDialogUtils;
	/**
	 * 请求个数
	 */
	protected int requestConcurrenceSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialogUtils = LoadingDialogUtils.getInstance(this);
	}

	/**
	 * 请求服务
	 * 
	 * @param url
	 *            请求的URL
	 * @param nameValuePairs
	 *            请求的服务及参数
	 * @param requestCode
	 *            通过此字段区分请求的结果
	 */
	public void sendRequest(int method, String url, JSONObject nameValuePairs,
			boolean isShowDialog, int requestCode) {
		// Counted before the connectivity check; an offline call releases the count after networkFail.
		addRequestNumber();
		// OR-ing keeps the flag set while any earlier call wants the dialog. A later call passing
		// false cannot clear it; only dismissDialog can.
		this.isShowDialog = this.isShowDialog || isShowDialog;
		if (!NetWorkUtils.isConnectNetWork(this)) {
			networkFail(requestCode);
			plusRequestNumber();
		} else {
			if (isShowDialog) {
				loadingDialogUtils.show();
			}
			url = UrlUtils.getUrl(url);
			Logger.d("url=" + url);
			VolleyTools.sendRequest(method, url, getCookies(), nameValuePairs,
					new NetworkListener(requestCode));
		}
	}

	/**
	 * Same flow as the five-argument overload, but passes isNeedCache on to VolleyTools.
	 */
	public void sendRequest(int method, String url, JSONObject nameValuePairs,
			boolean isShowDialog, int requestCode, boolean isNeedCache) {
		addRequestNumber();
		this.isShowDialog = this.isShowDialog || isShowDialog;
		if (!NetWorkUtils.isConnectNetWork(this)) {
			networkFail(requestCode);
			plusRequestNumber();
		} else {
			if (isShowDialog) {
				loadingDialogUtils.show();
			}
			url = UrlUtils.getUrl(url);
			Logger.d("url=" + url);
			VolleyTools.sendRequest(method, url, getCookies(), nameValuePairs,
					new NetworkListener(requestCode), isNeedCache);
		}
	}
	/***
	 * 
	 * @param isNeedAssembleUrl 是否需要通过UrlUtils拼接URL
	 */

	public void sendRequest(int method, String url, JSONObject nameValuePairs,
			boolean isShowDialog, int requestCode, boolean isNeedCache,
			boolean isNeedAssembleUrl) {
		addRequestNumber();
		this.isShowDialog = this.isShowDialog || isShowDialog;
		if (!NetWorkUtils.isConnectNetWork(this)) {
			networkFail(requestCode);
			plusRequestNumber();
		} else {
			if (isShowDialog) {
				loadingDialogUtils.show();
			}
			// With false, the URL is sent exactly as given, without going through UrlUtils.getUrl.
			if (isNeedAssembleUrl == true) {
				url = UrlUtils.getUrl(url);
			}
			Logger.d("url=" + url);
			VolleyTools.sendRequest(method, url, getCookies(), nameValuePairs,
					new NetworkListener(requestCode), isNeedCache);
		}
	}
	

	/**
	 * 请求服务
	 * 
	 * @param url
	 *            请求的URL
	 * @param nameValuePairs
	 *            请求的服务及参数
	 */
	public void sendRequest(int method, String url, JSONObject nameValuePairs,
			boolean isShowDialog) {
		addRequestNumber();
		this.isShowDialog = this.isShowDialog || isShowDialog;
		if (!NetWorkUtils.isConnectNetWork(this)) {
			// With no requestCode, this overload reports -1 to networkFail, while its listener
			// keeps the default code 0.
			networkFail(-1);
			plusRequestNumber();
		} else {
			if (isShowDialog) {
				loadingDialogUtils.show();
			}
			url = UrlUtils.getUrl(url);
			Logger.d("url=" + url);
			VolleyTools.sendRequest(method, url, getCookies(), nameValuePairs,
					new NetworkListener());
		}
	}

	public void sendRequest(int method, String url, JSONObject nameValuePairs,
			boolean isShowDialog, int requestCode, int isUrlNeedSpecialMark) {
		addRequestNumber();
		this.isShowDialog = this.isShowDialog || isShowDialog;
		if (!NetWorkUtils.isConnectNetWork(this)) {
			networkFail(requestCode);
			plusRequestNumber();
		} else {
			if (isShowDialog) {
				loadingDialogUtils.show();
			}
			// Only the exact value 1 selects getUrlForSpecialMark; any other int falls back to
			// getUrl.
			if (isUrlNeedSpecialMark == 1) {
				url = UrlUtils.getUrlForSpecialMark(url);
			} else {
				url = UrlUtils.getUrl(url);
			}
			Logger.d("url=" + url);
			VolleyTools.sendRequest(method, url, getCookies(), nameValuePairs,
					new NetworkListener(requestCode));
		}
	}

	/**
	 * By default this shows a toast whose string is looked up by name at runtime; subclasses can
	 * override it to react per requestCode.
	 */
	protected void networkFail(int requestCode) {
		ToastUtils.showToast(this, getString(ResourceIdUtils.getStringId(this,
				"adq_network_fail")), Toast.LENGTH_SHORT);
	}

	/**
	 * By default this only hides the dialog. An override that skips super leaves the dialog on
	 * screen unless it is dismissed through getLoadingDialogUtils.
	 */
	protected void handlerOnError(int code, int requestCode) {
		dismissDialog();
	}

	protected void handlerOnTimeout(int requestCode) {
		ToastUtils.showToast(this, getString(ResourceIdUtils.getStringId(this,
				"adq_network_fail")), Toast.LENGTH_SHORT);
		dismissDialog();
	}

	protected void handlerOnAuthFailure(int requestCode) {
		dismissDialog();
	}

	/**
	 * The flag is cleared here, so the dialog closes when the first request finishes, even if
	 * other requests counted in requestConcurrenceSize are still running.
	 */
	private void dismissDialog() {
		if (isShowDialog) {
			if (loadingDialogUtils != null) {
				loadingDialogUtils.dismiss();
			}
			isShowDialog = false;
		}
	}

	protected abstract void onResponseResult(JSONObject result, int requestCode);

	protected abstract String getCookies();

	public LoadingDialogUtils getLoadingDialogUtils() {
		return this.loadingDialogUtils;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public JSONObject getResultInfo() {
		return resultInfo;
	}

	public class NetworkListener extends VolleyTools.NetworkListener {
		private int requestCode = 0;

		public NetworkListener() {
		}

		public NetworkListener(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onResponse(final JSONObject result) {
			// The count is decremented before any parsing, so it drops even when reading the body
			// throws.
			plusRequestNumber();
			try {
				dismissDialog();
				if (result != null) {
					// A body counts as success only with success true and a result key. For
					// example, {"success":true} without result takes the failure branch, where
					// handlerOnError runs only if a code key exists.
					if (result.has("success")
							&& result.getBoolean("success")
							&& result.has("result")) {
						onResponseResult(result, requestCode);
					} else {
						resultInfo = result;// 失败时的返回信息
						// An empty msg leaves the previous errorMessage in place.
						if (result.has("msg")
								&& !result.getString("msg").equals(""))
							errorMessage = result.getString("msg");
						if (result.has("code"))
							handlerOnError(result.getInt("code"), requestCode);
					}
				}
			} catch (JSONException e) {
				// A getBoolean, getString or getInt on a value that cannot be converted ends up
				// here, and no hook is called for that response.
				e.printStackTrace();
			}
		}

		@Override
		public void onError(int code) {
			plusRequestNumber();
			// 3100 表示超时
			if (code == AppConstant.NO_CONNECTION_ERROR) {
				handlerOnTimeout(requestCode);
			} else {
				handlerOnError(code, requestCode);
			}
		}

		@Override
		public void onTimeout() {
			plusRequestNumber();
			handlerOnTimeout(requestCode);
		}

		@Override
		public void onAuthFailure() {
			// Only forwards to handlerOnAuthFailure, whose default hides the dialog.
			handlerOnAuthFailure(requestCode);
		}

		public int getRequestCode() {
			return requestCode;
		}

		public void setRequestCode(int requestCode) {
			this.requestCode = requestCode;
		}
	}

	/**
	 * 断网
	 */
	public void setNoNetworkLayout(View view) {
		if (view != null) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			getNoNetworkLayout().addView(view, layoutParams);
		}
	}

	/**
	 * 断网
	 */
	public void setNoNetworkLayout(int layoutResID) {
		if (layoutResID != 0) {
			View newV = LayoutInflater.from(this).inflate(layoutResID, null);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			getNoNetworkLayout().addView(newV, layoutParams);
		}
	}

	/**
	 * Hides the content area and shows the no-network area from BaseNavigationBarActivity;
	 * showNetworkRestoreView reverses both.
	 */
	public void showNoNetworkView() {
		this.getContentLayout().setVisibility(View.GONE);
		this.getNoNetworkLayout().setVisibility(View.VISIBLE);
	}

	public void showNetworkRestoreView() {
		this.getContentLayout().setVisibility(View.VISIBLE);
		this.getNoNetworkLayout().setVisibility(View.GONE);
	}

	/**
	 * Synchronized on the activity, so increments and decrements from different threads do not
	 * lose updates.
	 */
	private synchronized void addRequestNumber() {
		requestConcurrenceSize++;
	}

	/**
	 * Decrements the counter that addRequestNumber raised.
	 */
	private synchronized void plusRequestNumber() {
		requestConcurrenceSize--;
	}

	@Override
	protected void onDestroy() {
		// Dismisses unconditionally, unlike dismissDialog, and does so before the base class hands
		// the activity to AppManager.
		loadingDialogUtils.dismiss();
		super.onDestroy();
	}

}
