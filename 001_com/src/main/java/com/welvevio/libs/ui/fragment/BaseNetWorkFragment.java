/*
 * Adds JSON network calls to the navigation-bar fragment. sendRequest counts the call, reports an
 * offline device through networkFail, or else optionally shows the loading dialog and hands the
 * resolved URL, the subclass's cookies and a NetworkListener to VolleyTools. The listener routes
 * each outcome to an overridable hook: onResponseResult for a successful reply, or handlerOnError,
 * handlerOnTimeout or handlerOnAuthFailure, each tagged with the caller's request code.
 * isShowDialog and errorMessage are shared by all requests, so the latest call or reply overwrites
 * them.
 */
package com.welvevio.libs.ui.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.utils.UrlUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基BaseNetWorkFragment
 */
public abstract class BaseNetWorkFragment extends BaseNavigationBarFragment {
	/**
	 * Set in onCreate; sendRequest uses it whenever isShowDialog is true, so requests must start
	 * after onCreate.
	 */
	private LoadingDialogUtils loadingDialogUtils;
	/**
	 * Overwritten by every sendRequest and only logged by dismissDialog, which closes the dialog
	 * whatever this holds.
	 */
	private boolean isShowDialog = true;
	/**
	 * Keeps the last non-empty msg from a failed reply; a later success does not clear it.
	 */
	private String errorMessage = "";
	/**
	 * Goes up on every sendRequest call, offline ones included. It goes down in the listener's
	 * response, error and timeout callbacks, or right away when the device is offline.
	 */
	protected int requestConcurrenceSize = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialogUtils = LoadingDialogUtils.getInstance(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 发送请求
	 */
	public void sendRequest(final int method, final String url, final JSONObject jsonObject, final boolean isShowDialog, final int requestCode) {
		// Example: with no network the count goes 0 to 1 and back to 0 before networkFail runs,
		// and no dialog is shown.
		addRequestNumber();
		this.isShowDialog = isShowDialog;
		if (!NetWorkUtils.isConnectNetWork(getActivity())) {
			plusRequestNumber();
			networkFail(requestCode);
		} else {
			if (isShowDialog) {
				loadingDialogUtils.show();
			}
			// The url is resolved through UrlUtils.getUrl first; the log shows the resolved form.
			String url1 = UrlUtils.getUrl(url);
			Logger.d("url=" + url1);
			// The listener carries requestCode so the hooks can tell which call a reply belongs
			// to.
			VolleyTools.sendRequest(method, url1, getCookies(), jsonObject, new NetworkListener(requestCode));
		}
	}

	/**
	 * 发送请求
	 */
	public void sendRequest(final int method, final String url, final JSONObject jsonObject, final boolean isShowDialog) {
		// Same flow as the five-argument version, but the listener's requestCode stays 0 while the
		// offline path reports -1.
		addRequestNumber();
		this.isShowDialog = isShowDialog;
		if (!NetWorkUtils.isConnectNetWork(getActivity())) {
			plusRequestNumber();
			networkFail(-1);
		} else {
			if (isShowDialog) {
				loadingDialogUtils.show();
			}
			String url1 = UrlUtils.getUrl(url);
			Logger.d("url=" + url1);
			VolleyTools.sendRequest(method, url1, getCookies(), jsonObject, new NetworkListener());
		}
	}

	/**
	 * 网络失败的处理
	 */
	protected void networkFail(int requestCode) {
		// isAdded guards getActivity and getString, which need the fragment attached.
		if (isAdded()) {
			ToastUtils.showToast(getActivity(), getString(ResourceIdUtils.getStringId(getActivity(), "adq_network_fail")), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 有响应的时候错误的处理
	 * 
	 * @param errorCode
	 * @param requestCode
	 */
	protected void handlerOnError(final int errorCode, final int requestCode) {
		// The default only closes the dialog; on the onError path an override that skips super
		// leaves it open.
		dismissDialog();
	}

	/**
	 * 连接超时的处理
	 * 
	 * @param requestCode
	 */
	protected void handlerOnTimeout(final int requestCode) {
		if (isAdded()) {
			ToastUtils.showToast(this.getActivity(), getString(ResourceIdUtils.getStringId(getActivity(), "adq_network_fail")), Toast.LENGTH_SHORT);
		}
		dismissDialog();
	}

	/**
	 * 验证失败时处理
	 * 
	 * @param requestCode
	 *            请求码
	 */
	protected void handlerOnAuthFailure(final int requestCode) {
		dismissDialog();
	}

	/**
	 * Closes the dialog only while attached; otherwise it stays until onDestroy dismisses it.
	 */
	private void dismissDialog() {
		LogUtils.d("------ isShowDialog:" + isShowDialog + " isAdded:" + isAdded());
		if (loadingDialogUtils != null && isAdded()) {
			loadingDialogUtils.dismiss();
		}
	}

	/**
	 * 服务器返回的提示信息
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/** 获取加载Dialog */
	public LoadingDialogUtils getLoadingDialogUtils() {
		return loadingDialogUtils;
	}

	@Override
	public void onDestroy() {
		// Closes any dialog still showing when the fragment is destroyed.
		loadingDialogUtils.dismiss();
		super.onDestroy();
	}

	/**
	 * Both counter methods lock on this fragment instance.
	 */
	private synchronized void addRequestNumber() {
		requestConcurrenceSize++;
	}

	private synchronized void plusRequestNumber() {
		requestConcurrenceSize--;
	}

	/**
	 * 响应结果
	 * 
	 */
	protected abstract void onResponseResult(JSONObject response, int requestCode);

	/**
	 * 获取cookies
	 */
	protected abstract String getCookies();

	/**
	 * 业务网络请求监听器
	 * 
	 */
	public class NetworkListener extends VolleyTools.NetworkListener {
		/**
		 * Stays 0 when the no-argument constructor is used.
		 */
		private int requestCode = 0;

		public NetworkListener() {
			super();
		}

		public NetworkListener(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onResponse(JSONObject result) {
			// The count and dialog are handled before parsing, so they run even when the body is
			// null or malformed.
			plusRequestNumber();
			dismissDialog();
			if (result != null) {
				try {
					// Success needs success true and a result key; for example a body with only
					// success true goes to the error branch.
					if (result.has("success") && result.getBoolean("success") && result.has("result")) {
						onResponseResult(result, requestCode);
					} else {
						// An empty msg keeps the previous errorMessage.
						if (result.has("msg") && !result.getString("msg").equals("")) {
							errorMessage = result.getString("msg");
						}
						// Without a code key a failed reply calls no hook.
						if (result.has("code")) {
							handlerOnError(result.getInt("code"), requestCode);
						}
					}
				} catch (JSONException e) {
					// Parse errors, such as a code that is not a number, are only printed and call
					// no hook.
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onError(int errorCode) {
			plusRequestNumber();
			// 3100: 超时错误
			if (errorCode == AppConstant.NO_CONNECTION_ERROR) {
				handlerOnTimeout(requestCode);
			} else {
				handlerOnError(errorCode, requestCode);
			}
		}

		@Override
		public void onTimeout() {
			plusRequestNumber();
			handlerOnTimeout(requestCode);
		}

		@Override
		public void onAuthFailure() {
			// Goes straight to the hook, whose default closes the dialog.
			handlerOnAuthFailure(requestCode);
		}

		public int getRequestCode() {
			return requestCode;
		}

		/**
		 * The hooks read the current value, so changing it retags every later callback of this
		 * listener.
		 */
		public void setRequestCode(int requestCode) {
			this.requestCode = requestCode;
		}
	}
}
