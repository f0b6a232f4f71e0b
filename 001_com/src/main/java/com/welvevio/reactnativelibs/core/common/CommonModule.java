/*
 * React Native bridge module with general helpers for JavaScript: a loading-dialog toggle, closing
 * the current page, passing a JSON message to ShowMessageHandleManager, and a network check
 * answered through a callback. The dialog object is kept in a field between calls, so a hide call
 * dismisses the object stored by the latest show call. Each method does nothing when there is no
 * current activity.
 */
package com.welvevio.reactnativelibs.core.common;

import android.app.Activity;

import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.reactnativelibs.utils.ShowMessageHandleManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * RN通用方法
 */

public class CommonModule extends BaseModule {

  /**
   * Set on each show and only read on hide; while it is still null, a hide call does nothing.
   */
  private LoadingDialogUtils loadingDialogUtils;

  public CommonModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * 显示加载框
   */
  @ReactMethod
  public void showLoading(boolean isShow) {
    LogUtils.d("showLoading====================" + isShow);
    Activity activity = getCurrentActivity();
    if(activity != null ) {
      if (isShow) {
        // Replaced on every show, so after two shows only the object from the second show is
        // dismissed by a hide.
        loadingDialogUtils = LoadingDialogUtils.getInstance(activity);
        loadingDialogUtils.show();
      } else {
        if (loadingDialogUtils != null)
          loadingDialogUtils.dismiss();
      }
    }
  }


  @ReactMethod
  public void back() {
    if(getCurrentActivity() != null){
      AppManager.getInstance().finishActivity(getCurrentActivity());
    }
  }

  @ReactMethod
  public void showMessage(ReadableMap options, Callback callback) {
    Activity activity = getCurrentActivity();
    String json = options.getString("result");
    // An empty result string or no current activity drops the message, and the callback is then
    // never invoked.
    if (!StringUtils.isEmpty(json) && activity != null) {
      ShowMessageHandleManager.messageHandle(activity, json, callback);
    }
  }

  /**
   * 检查网络是否连接
   * @param callback 网络是否连接
   */
  @ReactMethod
  public void isConnectNetWork(Callback callback) {
    // With no callback or no current activity nothing is checked, and JavaScript gets no reply.
    if (callback != null && getCurrentActivity() != null){
      boolean result = NetWorkUtils.isConnectNetWork(getCurrentActivity());
      if (callback != null){
        callback.invoke(result);
      }
    }
  }

  @ReactMethod
  public void goPage(String params) {
    Activity activity = getCurrentActivity();
    if (!StringUtils.isEmpty(params) && activity != null) {
      if (NetWorkUtils.isConnectNetWork(activity)){

      }
    }
  }


}
