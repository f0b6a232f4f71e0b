// Stands in for React Native's modules.core.DeviceEventManagerModule: only its JS-side event emitter.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

import javax.annotation.Nullable;

public class DeviceEventManagerModule {

  public interface RCTDeviceEventEmitter extends JavaScriptModule {

    void emit(String eventName, @Nullable Object data);
  }
}
