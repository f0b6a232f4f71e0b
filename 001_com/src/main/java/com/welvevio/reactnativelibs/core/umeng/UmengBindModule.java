/*
 * Lets JavaScript bind or unbind a client id and user id with Umeng push, passing the current
 * activity to UMengBindUtils.
 */
package com.welvevio.reactnativelibs.core.umeng;

import android.app.Activity;

import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.reactnativelibs.utils.UMengBindUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * UmengBindUtils 友盟push绑定
 */
public class UmengBindModule extends BaseModule {
    public UmengBindModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void bindUmeng(String CLIENTID, String USERID) {
        Activity mActivity = getCurrentActivity();
        // Without a current activity the bind is skipped silently, and no result goes back to
        // JavaScript.
        if (mActivity != null) {
            UMengBindUtils.bindUmeng(mActivity, CLIENTID, USERID);
        }
    }

    @ReactMethod
    public void unbindUmeng(String CLIENTID, String USERID) {
        Activity mActivity = getCurrentActivity();
        // Unbinding is skipped in the same silent way when no activity is in front.
        if (mActivity != null) {
            UMengBindUtils.unbindUmeng(mActivity, CLIENTID, USERID);
        }
    }
}
