/*
 * React Native bridge module that shows toasts through ToastUtils for JavaScript: plain, centered,
 * or with a drawable found by resource name. Each call does nothing when there is no current
 * activity.
 */
package com.welvevio.reactnativelibs.core.common;

import android.app.Activity;

import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * RN通用提示
 */

public class ToastModule extends BaseModule {

    public ToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    /**
     * 显示Toast消息
     * @param msg 消息内容
     * @param duration 显示时长
     */
    @ReactMethod
    public void showToast(String msg, int duration) {
        // msg and duration are passed through unchecked; what a duration value means is up to
        // ToastUtils.showToast.
        if(getCurrentActivity() != null){
            ToastUtils.showToast(getCurrentActivity(), msg, duration);
        }
    }

    /**
     * 显示图片Toast消息
     * @param msg 消息内容
     * @param duration 显示时长
     * @param pictureId 图片资源名称
     */
    @ReactMethod
    public void showPictureToast(String msg, int duration, String pictureId) {
        Activity activity = getCurrentActivity();
        // Unlike the plain toast, an empty pictureId suppresses the toast completely instead of
        // showing text only.
        if(activity != null && !StringUtils.isEmpty(pictureId)) {
            // The drawable is looked up by its resource name in the current activity's resources,
            // so pictureId has to match a drawable name exactly.
            int resouseId = ResourceIdUtils.getDrawableId(activity, pictureId);
            ToastUtils.showPictureToast(activity, msg, duration, resouseId);
        }
    }

    /**
     * 居中显示Toast消息
     * @param msg 消息内容
     * @param duration 显示时长
     */
    @ReactMethod
    public void showToastAtCenter(String msg, int duration) {
        if(getCurrentActivity() != null){
            ToastUtils.showToastAtCenter(getCurrentActivity(), msg, duration);
        }
    }

}
