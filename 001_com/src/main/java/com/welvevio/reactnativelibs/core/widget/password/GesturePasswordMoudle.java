/*
 * A native module with no methods of its own, built only from the React application context.
 */
package com.welvevio.reactnativelibs.core.widget.password;

import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * 手势密码调用原生方法
 *
 */
public class GesturePasswordMoudle extends BaseModule {

    public GesturePasswordMoudle(ReactApplicationContext reactContext) {
        super(reactContext);

    }

}
