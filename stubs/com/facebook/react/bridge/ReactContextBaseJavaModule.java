// Stands in for React Native's bridge.ReactContextBaseJavaModule: a native module that knows its ReactApplicationContext.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

import javax.annotation.Nullable;

public abstract class ReactContextBaseJavaModule implements NativeModule {

  private final ReactApplicationContext mReactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    mReactApplicationContext = reactContext;
  }

  protected final ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }

  protected final @Nullable Activity getCurrentActivity() {
    return mReactApplicationContext.getCurrentActivity();
  }

  /** The constants JS reads on the module object. */
  public @Nullable Map<String, Object> getConstants() {
    return null;
  }

  @Override
  public boolean canOverrideExistingModule() {
    return false;
  }
}
