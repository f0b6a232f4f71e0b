/*
 * Base class for React Native modules. On construction it registers itself for host lifecycle
 * events and activity results. It gives empty defaults for those events, so a subclass overrides
 * only the ones it needs.
 */
package com.welvevio.grideasylib.core.multitask.react.base;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * RN模块基类：监听页面生命周期和Activity结果，JS端以类名调用
 */
public abstract class BaseModule extends ReactContextBaseJavaModule implements LifecycleEventListener, ActivityEventListener {

    public BaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without these registrations, a subclass's onActivityResult and lifecycle overrides would
        // never be called.
        reactContext.addLifecycleEventListener(this);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name, so renaming a subclass changes its name on
        // the JS side unless the subclass overrides getName, as ImagePickerModule2 does.
        return getClass().getSimpleName();
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
