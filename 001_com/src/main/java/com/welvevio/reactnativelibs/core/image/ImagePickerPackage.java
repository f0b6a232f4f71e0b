package com.welvevio.reactnativelibs.core.image;

import com.welvevio.grideasylib.core.multitask.react.image.ImagePickerModule2;
import com.welvevio.reactnativelibs.common.base.BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerPackage extends BasePackage {

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        // Returns a new list on each call, holding a single ImagePickerModule2 built with the given
        // React context.
        List<NativeModule> modules = new ArrayList<>();
        //需要获取上下文
        ImagePickerModule2 mModuleInstance = new ImagePickerModule2(reactContext);
        modules.add(mModuleInstance);
        return modules;
    }

}
