/*
 * Exposes the map SDK's MapView to React Native as a plain view manager with no custom props or
 * events.
 */
package com.welvevio.reactnativelibs.core.reactnativebaidumap;

import com.baidu.mapapi.map.MapView;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * 百度地图 RN 组件
 */
public class BaiduMapViewManager extends SimpleViewManager<MapView> {
    /**
     * The name JavaScript uses to look up this native component.
     */
    public static final String RCT_CLASS = "RCTBaiduMapView";

    @Override
    public String getName() {
        return RCT_CLASS;
    }

    @Override
    protected MapView createViewInstance(ThemedReactContext reactContext) {
        // Each JS instance gets a new MapView built with no attribute set.
        return new MapView(reactContext, null);
    }
}
