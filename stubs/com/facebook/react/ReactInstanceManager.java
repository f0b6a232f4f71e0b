// Stands in for React Native's ReactInstanceManager (API of 0.33-0.46): a context holding the packages' native modules.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {

  private final ReactApplicationContext mCurrentReactContext;

  /**
   * Creates the context and each package's native modules at once on the calling thread, so
   * getCurrentReactContext never gives null here, unlike React Native.
   */
  ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
    mCurrentReactContext = new ReactApplicationContext(applicationContext);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(mCurrentReactContext)) {
        mCurrentReactContext.addNativeModule(module);
      }
    }
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  void onHostResume(Activity activity) {
    mCurrentReactContext.onHostResume(activity);
  }

  // Only the activity on top drives the listeners, as in React Native.
  void onHostPause(Activity activity) {
    if (activity == mCurrentReactContext.getCurrentActivity()) {
      mCurrentReactContext.onHostPause();
    }
  }

  void onHostDestroy(Activity activity) {
    if (activity == mCurrentReactContext.getCurrentActivity()) {
      mCurrentReactContext.onHostDestroy();
    }
  }

  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
  }

  void onNewIntent(Intent intent) {
    mCurrentReactContext.onNewIntent(intent);
  }
}
