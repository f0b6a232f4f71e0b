/*
 * Exposes a React Native method that opens the capture screen and hands the scanned value back
 * through a stored callback. startScan keeps the callback and starts CaptureActivity with request
 * code 100. onActivityResult acts only on that request code. It invokes the callback with the
 * returned "url" extra, or with no arguments when the scan was cancelled or returned nothing.
 */
package com.welvevio.grideasylib.core.multitask.react.zxing;

import android.app.Activity;
import android.content.Intent;

import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.grideasylib.zxing.CaptureActivity;
import com.welvevio.libs.utils.StringUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class ZxingModule extends BaseModule {
    /**
     * Holds the callback between startScan and the matching result. A second startScan before the
     * result replaces it, so only the latest caller is answered.
     */
    private Callback callback;
    public ZxingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @ReactMethod
    public void startScan(Callback callback) {
        this.callback = callback;
        Activity activity = getCurrentActivity();
        activity.startActivityForResult(new Intent(getCurrentActivity(), CaptureActivity.class).putExtra("EID_SACN", true), 100);

    }
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Results for other request codes pass through without touching the callback.
        if (requestCode == 100) {
            // 取消扫描时data为空
            String url = data != null ? data.getStringExtra("url") : null;
            if (!StringUtils.isEmpty(url)) {
                callback.invoke(url);
            } else {
                // Invoking with no arguments lets the script side recognise a cancelled scan by
                // the missing argument.
                callback.invoke();
            }
        }


    }
}
