/*
 * Shows toast messages from JS through ToastUtils on the current activity: plain, centered, or
 * with a drawable looked up by name. Each method does nothing when there is no current activity.
 */
package com.welvevio.grideasylib.core.multitask.react.common;

import android.app.Activity;

import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * 吐丝模块
 */

public class ToastModule extends BaseModule {
    public ToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 吐丝提示
     */
    @ReactMethod
    public void showToast(String msg, int duration) {
        if (getCurrentActivity() != null) {
            // msg and duration are passed through to ToastUtils unchanged.
            ToastUtils.showToast(getCurrentActivity(), msg, duration);
        }
    }

    /**
     * 显示带图片的弹出框
     */
    @ReactMethod
    public void showPictureToast(String msg, int duration, String pictureId) {
        Activity activity = getCurrentActivity();
        // With an empty pictureId nothing is shown, not even the text.
        if (activity != null && !StringUtils.isEmpty(pictureId)) {
            // The drawable is resolved by its resource name through ResourceIdUtils at call time.
            int resouseId = ResourceIdUtils.getDrawableId(activity, pictureId);
            ToastUtils.showPictureToast(activity, msg, duration, resouseId);
        }
    }

    /**
     * 吐丝提示
     */
    @ReactMethod
    public void showToastAtCenter(String msg, int duration) {
        if (getCurrentActivity() != null) {
            ToastUtils.showToastAtCenter(getCurrentActivity(), msg, duration);
        }
    }
}
