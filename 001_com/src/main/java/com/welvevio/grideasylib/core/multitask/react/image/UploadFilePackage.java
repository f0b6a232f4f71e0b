/*
 * Registers the file-upload native module with the React Native bridge. Each call creates a new
 * instance bound to the context it is given.
 */
package com.welvevio.grideasylib.core.multitask.react.image;

import com.welvevio.reactnativelibs.common.base.BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * 上传文件RN模块
 */
public class UploadFilePackage extends BasePackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new UploadFileModule(reactContext)
        );
    }
}
