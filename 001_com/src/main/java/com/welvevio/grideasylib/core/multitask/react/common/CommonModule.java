/*
 * Gives JS general helpers that act on the current activity. These are a loading dialog, closing
 * the activity, message display, a network check, page navigation and the device id. Apart from
 * getDeviceId, each method does nothing when there is no current activity.
 */
package com.welvevio.grideasylib.core.multitask.react.common;

import android.app.Activity;

import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.grideasylib.core.multitask.react.utils.ShowMessageHandleManager;
import com.welvevio.grideasylib.utils.PhoneInfoUtils;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.reactnativelibs.utils.ArouterSwitchActivityUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * 通用RN模块
 */

public class CommonModule extends BaseModule {
    public CommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Keeps the dialog from the last show so that a later hide can dismiss it; a hide before any
     * show does nothing.
     */
    private LoadingDialogUtils loadingDialogUtils;

    /**
     * 显示加载动画
     *
     * @param isShow 是否显示
     */
    @ReactMethod
    public void showLoading(boolean isShow) {
        LogUtils.d("showLoading====================" + isShow);
        Activity activity = getCurrentActivity();
        if (activity != null) {
            if (isShow) {
                loadingDialogUtils = LoadingDialogUtils.getInstance(activity);
                loadingDialogUtils.show();
            } else {
                if (loadingDialogUtils != null) {
                    loadingDialogUtils.dismiss();
                }
            }
        }
    }

    /**
     * 返回到上一个界面
     */
    @ReactMethod
    public void back() {
        if (getCurrentActivity() != null) {
            // Finishes the current activity through AppManager rather than calling finish
            // directly.
            AppManager.getInstance().finishActivity(getCurrentActivity());
        }
    }

    /**
     * 弹出消息
     */
    @ReactMethod
    public void showMessage(ReadableMap options, Callback callback) {
        Activity activity = getCurrentActivity();
        String json = options.getString("result");
        // When result is empty or there is no activity, the callback is never invoked.
        if (!StringUtils.isEmpty(json) && activity != null) {
            ShowMessageHandleManager.messageHandle(activity, json, callback);
        }
    }

    /**
     * 网络是否连接
     */
    @ReactMethod
    public void isConnectNetWork(Callback callback) {
        // With no callback or no activity, nothing is answered.
        if (callback != null && getCurrentActivity() != null) {
            boolean result = NetWorkUtils.isConnectNetWork(getCurrentActivity());
            if (callback != null) {
                callback.invoke(result);
            }
        }
    }

    /**
     * 跳转到某个页面
     *
     * @param json 要跳转页面的标识
     */
    @ReactMethod
    public void goPage(String json) {
        Activity activity = getCurrentActivity();
        // Navigation happens only when the network is connected; otherwise the request is dropped
        // without any answer.
        if (!StringUtils.isEmpty(json) && activity != null && NetWorkUtils.isConnectNetWork(activity)) {
            ArouterSwitchActivityUtils.switchActivity(activity, json);
        }
    }

    /**
     * 获取设备唯一码
     */
    @ReactMethod
    public void getDeviceId(com.facebook.react.bridge.Callback callback) {
        try {
            String deviceId = PhoneInfoUtils.getDeviceId(getCurrentActivity());
            callback.invoke(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure JS still gets a string, the empty one, so the callback always receives
            // one argument.
            callback.invoke("");
        }
    }

}
