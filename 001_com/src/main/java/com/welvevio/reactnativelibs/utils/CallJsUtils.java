/*
 * Sends a named event with a map payload to JavaScript through RCTDeviceEventEmitter; JS code
 * receives it by subscribing to the same eventName.
 */
package com.welvevio.reactnativelibs.utils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 原生向JS发送事件
 */
public class CallJsUtils {

    public static void callJS(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
