/*
 * Registers three native modules with the React Native bridge: page actions, toast messages and
 * file operations. Each call creates new instances bound to the given context.
 */
package com.welvevio.grideasylib.core.multitask.react.common;

import com.welvevio.reactnativelibs.common.base.BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * 通用RN模块：页面操作、吐丝、文件
 */
public class CommPackage extends BasePackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
        return Arrays.<NativeModule>asList(
                new CommonModule(reactContext),
                new ToastModule(reactContext),
                new FileOperationModule(reactContext)
        );
    }
}
