/*
 * Exposes a React Native method that hands a request's options and callback to
 * RequestHandleManager, along with the activity currently in front.
 */
package com.welvevio.reactnativelibs.core.request;

import android.app.Activity;

import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.reactnativelibs.utils.RequestHandleManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * RN请求方法汇总
 *
 */

public class WelvevioRequestModule extends BaseModule {

    public WelvevioRequestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void sendRequest(final ReadableMap options, final Callback callback) {
        Activity activity = getCurrentActivity();
        // With no current activity the request is dropped and this method never invokes the
        // callback, so JavaScript waiting on it gets no reply.
        if (null != activity) {
            RequestHandleManager.sendRequest(activity, options, callback);
        }
    }

}
