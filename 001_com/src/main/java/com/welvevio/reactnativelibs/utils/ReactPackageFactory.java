/*
 * Maps a plugin name to a ReactPackage. createPackage returns null for names not in NAMES.
 * Otherwise it returns an anonymous BasePackage that captures the name and builds exactly one
 * native module through createModule. Only GesturePasswordMoudle also brings view managers; every
 * other name keeps BasePackage's empty list. NAMES and the switch in createModule must list the
 * same names, because the switch's default branch treats any other name as ReactUpdateModule.
 */
package com.welvevio.reactnativelibs.utils;

import com.welvevio.reactnativelibs.common.base.BasePackage;
import com.welvevio.reactnativelibs.core.common.ActivityManagerModule;
import com.welvevio.reactnativelibs.core.common.CommonModule;
import com.welvevio.reactnativelibs.core.common.FileOperationModule;
import com.welvevio.reactnativelibs.core.common.ToastModule;
import com.welvevio.reactnativelibs.core.request.WelvevioRequestModule;
import com.welvevio.reactnativelibs.core.share.WelvevioShareModule;
import com.welvevio.reactnativelibs.core.umeng.UmengBindModule;
import com.welvevio.reactnativelibs.core.umeng.UmengEventModule;
import com.welvevio.reactnativelibs.core.video.RNVideoModule;
import com.welvevio.reactnativelibs.core.widget.password.GestureLockViewGroupManager;
import com.welvevio.reactnativelibs.core.widget.password.GestureLockViewIndicatorManager;
import com.welvevio.reactnativelibs.core.widget.password.GesturePasswordMoudle;
import com.welvevio.reactnativelibs.update.react.ReactUpdateModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * assets/package.json 中插件名对应的 RN 插件：名字即插件内原生模块的 JS 名，
 * GesturePasswordMoudle 另带两个手势密码控件；未知的名字返回 null
 */
public final class ReactPackageFactory {

    /**
     * Checked before any package is built. A new module needs its name here and a case in
     * createModule. Without the entry here the name is rejected; without the case it is built as
     * ReactUpdateModule.
     */
    private static final List<String> NAMES = Arrays.asList("ActivityManagerModule", "CommonModule",
            "FileOperationModule", "ToastModule", "WelvevioRequestModule", "WelvevioShareModule",
            "UmengBindModule", "UmengEventModule", "RNVideo", "GesturePasswordMoudle", "ReactUpdateModule");

    public static ReactPackage createPackage(final String name) {
        // Unknown names, including null, return null, so callers must check the result before
        // registering it.
        if (!NAMES.contains(name)) {
            return null;
        }
        return new BasePackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                // React calls this with its application context, and a fresh module is created on
                // each call; singletonList returns an immutable list.
                return Collections.singletonList(createModule(name, reactContext));
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                // The string must match the NAMES entry exactly, or the gesture password views are
                // never registered.
                if ("GesturePasswordMoudle".equals(name)) {
                    return Arrays.<ViewManager>asList(new GestureLockViewGroupManager(), new GestureLockViewIndicatorManager());
                }
                // Every other name falls back to BasePackage's empty list.
                return super.createViewManagers(reactContext);
            }
        };
    }

    /**
     * Switching on a String compares with equals. name is never null here because createPackage
     * only builds packages for names in NAMES.
     */
    private static NativeModule createModule(String name, ReactApplicationContext reactContext) {
        switch (name) {
            case "ActivityManagerModule":
                return new ActivityManagerModule(reactContext);
            case "CommonModule":
                return new CommonModule(reactContext);
            case "FileOperationModule":
                return new FileOperationModule(reactContext);
            case "ToastModule":
                return new ToastModule(reactContext);
            case "WelvevioRequestModule":
                return new WelvevioRequestModule(reactContext);
            case "WelvevioShareModule":
                return new WelvevioShareModule(reactContext);
            case "UmengBindModule":
                return new UmengBindModule(reactContext);
            case "UmengEventModule":
                return new UmengEventModule(reactContext);
            case "RNVideo":
                return new RNVideoModule(reactContext);
            case "GesturePasswordMoudle":
                return new GesturePasswordMoudle(reactContext);
            // Reached only by ReactUpdateModule, since createPackage has already filtered out
            // other names. For example, "ToastModule" hits its own case, while "ReactUpdateModule"
            // falls through to here.
            default: // ReactUpdateModule
                return new ReactUpdateModule(reactContext);
        }
    }
}
