/*
 * Registers the NFC card-reading native module with the React Native bridge. Each call creates a
 * new instance bound to the context it is given.
 */
package com.welvevio.grideasylib.core.multitask.react.task;

import com.welvevio.reactnativelibs.common.base.BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * NFC读身份证RN模块
 */
public class CardNfcPackage extends BasePackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new CardNfcModule(reactContext)
        );
    }
}
