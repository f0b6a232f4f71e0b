// Stands in for React Native's uimanager.ViewManager: makes the native view of a JS component.
package com.facebook.react.uimanager;

import android.view.View;

import java.util.Map;

import javax.annotation.Nullable;

public abstract class ViewManager<T extends View> {

  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  /** Native event name -> {registrationName: JS prop}. */
  public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return null;
  }
}
