/*
 * Registers one image picker native module with React Native and keeps a reference to it. The host
 * activity can then pass activity results and permission results to that module through the two
 * handle methods. Until createNativeModules runs, the reference is null and forwarded calls are
 * dropped.
 */
package com.welvevio.grideasylib.core.multitask.react.image;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImagePickerPackage implements ReactPackage {

    /**
     * Replaced on each createNativeModules call, so it points at the module created for the latest
     * React context.
     */
    private ImagePickerModule2 mModuleInstance;

    public ImagePickerModule2 getmModuleInstance() {
        return mModuleInstance;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Define the module for later use outside createNativeModules()
        mModuleInstance = new ImagePickerModule2(reactContext);
        return Arrays.<NativeModule>asList(mModuleInstance);
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    /**
     * Null until the module exists, so results that arrive earlier are ignored.
     */
    public void handleActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (mModuleInstance != null) {
            mModuleInstance.onActivityResult(act,requestCode, resultCode, data);
        }
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (mModuleInstance != null) {
            mModuleInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
