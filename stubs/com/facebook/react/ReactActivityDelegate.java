// Stands in for React Native's ReactActivityDelegate (0.33-0.46): the root view is a plain text naming the component and its launch options.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

import javax.annotation.Nullable;

public class ReactActivityDelegate {

  private final Activity mActivity;
  private final @Nullable String mMainComponentName;

  public ReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  protected @Nullable Bundle getLaunchOptions() {
    return null;
  }

  protected void onCreate(Bundle savedInstanceState) {
    if (mMainComponentName != null) {
      loadApp(mMainComponentName);
    }
  }

  /**
   * Shows a TextView with the component name and the launch options sorted by key, one "key:
   * value" per line, where React Native would run the component in a root view.
   */
  protected void loadApp(String appKey) {
    getReactInstanceManager();
    StringBuilder text = new StringBuilder(appKey);
    Bundle options = getLaunchOptions();
    if (options != null) {
      for (String key : new TreeSet<>(options.keySet())) {
        text.append('\n').append(key).append(": ").append(options.get(key));
      }
    }
    TextView rootView = new TextView(mActivity);
    rootView.setText(text);
    mActivity.setContentView(rootView);
  }

  private ReactInstanceManager getReactInstanceManager() {
    return ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  /**
   * Calls the manager without React Native's check that the host has an instance.
   */
  protected void onResume() {
    getReactInstanceManager().onHostResume(mActivity);
  }

  protected void onPause() {
    getReactInstanceManager().onHostPause(mActivity);
  }

  protected void onDestroy() {
    getReactInstanceManager().onHostDestroy(mActivity);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
  }

  public void onNewIntent(Intent intent) {
    getReactInstanceManager().onNewIntent(intent);
  }
}
