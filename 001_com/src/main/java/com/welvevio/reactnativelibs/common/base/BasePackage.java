/*
 * Supplies empty, immutable lists for JS modules and view managers, so subclasses need implement
 * only createNativeModules. A subclass can still override createViewManagers, as
 * ReactPackageFactory does.
 */
package com.welvevio.reactnativelibs.common.base;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * RN插件基类，子类只需提供原生模块
 */
public abstract class BasePackage implements ReactPackage {

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
