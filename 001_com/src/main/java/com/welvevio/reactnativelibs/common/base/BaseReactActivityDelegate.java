/*
 * Lets the host activity give the delegate a Bundle that React Native uses as the root component's
 * launch options. getLaunchOptions returns null until setBundle is called.
 */
package com.welvevio.reactnativelibs.common.base;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;

/**
 * 跳转传来的bundle作为RN页面的初始参数
 */
public class BaseReactActivityDelegate extends ReactActivityDelegate {

    private Bundle bundle;

    public BaseReactActivityDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    protected Bundle getLaunchOptions() {
        return bundle;
    }
}
