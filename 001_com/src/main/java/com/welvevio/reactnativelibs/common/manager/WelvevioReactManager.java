/*
 * Lazily created holder, shared across the process, for one component name that
 * BaseWelvevioReactActivity passes to each new delegate.
 */
package com.welvevio.reactnativelibs.common.manager;

/**
 * ReactNative管理对象
 */
public class WelvevioReactManager {


    public static WelvevioReactManager INSTANCE = null;

    private WelvevioReactManager() {
    }


    public static WelvevioReactManager getInstance() {
        // The first call creates the instance, and later calls return that same instance as long
        // as INSTANCE is not reassigned.
        if (INSTANCE == null) {
            INSTANCE = new WelvevioReactManager();
        }
        return INSTANCE;
    }

    private String componentName;

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }
}
