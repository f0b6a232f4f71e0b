/*
 * Registers a React module with no methods of its own; it only hands the context to BaseModule.
 */
package com.welvevio.grideasylib.core.multitask.react.common;

import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.ReactApplicationContext;

public class FileOperationModule extends BaseModule {
    public FileOperationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
