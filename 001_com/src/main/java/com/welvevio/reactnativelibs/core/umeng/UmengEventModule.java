/*
 * Forwards Umeng analytics events from JavaScript to UmengCustomEventManager. There are three
 * forms: a plain event id, an id with a type string, and an id with an integer value. Each call is
 * dropped when no activity is current.
 */
package com.welvevio.reactnativelibs.core.umeng;

import android.app.Activity;

import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.reactnativelibs.utils.UmengCustomEventManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class UmengEventModule extends BaseModule {

    public UmengEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void umengEvent(String eventId) {
        Activity mActivity = getCurrentActivity();
        // Nothing is recorded and nothing is reported back when the activity is null.
        if(mActivity!=null){
            UmengCustomEventManager.account(mActivity, eventId);
        }

    }
    @ReactMethod
    public void umengCustomEvent(String eventId, String type) {
        Activity mActivity = getCurrentActivity();
        if(mActivity!=null){
            // The type string is passed on unchanged as the event's attribute.
            UmengCustomEventManager.accountType(mActivity, eventId, type);
        }

    }

    // 自定义事件：可统计事件的数值型属性
    @ReactMethod
    public void onEventValue(String eventID, int value) {
        Activity mActivity = getCurrentActivity();
        if(mActivity!=null){
            // The value is an int from JavaScript, so fractional numbers cannot be passed through
            // this method.
            UmengCustomEventManager.onEventValue(mActivity, eventID, value);
        }
    }
}
