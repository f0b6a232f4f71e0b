/*
 * Registers the location native module with the React Native bridge. Each call creates a new
 * instance bound to the context it is given.
 */
package com.welvevio.grideasylib.core.multitask.react.common;

import com.welvevio.reactnativelibs.common.base.BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * 定位RN模块
 */
public class LocationPackage extends BasePackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new LocationModule(reactContext)
        );
    }
}
