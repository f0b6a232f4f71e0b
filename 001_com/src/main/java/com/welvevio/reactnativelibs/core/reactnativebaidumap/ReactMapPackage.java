/*
 * Registers this package's two native modules, location and bus-line search, each built with the
 * same React context, together with the Baidu map view manager.
 */
package com.welvevio.reactnativelibs.core.reactnativebaidumap;

import com.welvevio.reactnativelibs.common.base.BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class ReactMapPackage extends BasePackage {

	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
		// Arrays.asList returns a fixed-size list.
		return Arrays.<NativeModule>asList(
                new ReactMapLocationModule(reactApplicationContext),
                new SearchBusLineModule(reactApplicationContext)
        );
	}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
		return Arrays.<ViewManager>asList(
		     new BaiduMapViewManager()
		);
	}

}
