// Stands in for React Native's ReactNativeHost (API of 0.33-0.46): holds the app's one ReactInstanceManager.
package com.facebook.react;

import android.app.Application;

import java.util.List;

import javax.annotation.Nullable;

public abstract class ReactNativeHost {

  private final Application mApplication;
  private @Nullable ReactInstanceManager mReactInstanceManager;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  /**
   * Built on first use from the packages of {@link #getPackages()}. There is no JS engine here,
   * so the developer-support setting and the bundle file are not read.
   */
  public ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
    }
    return mReactInstanceManager;
  }

  /** Drops the instance; the next getReactInstanceManager() builds a new one. */
  public void clear() {
    mReactInstanceManager = null;
  }

  protected abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();

  /** Null: the bundle in the APK's assets. */
  protected @Nullable String getJSBundleFile() {
    return null;
  }
}
