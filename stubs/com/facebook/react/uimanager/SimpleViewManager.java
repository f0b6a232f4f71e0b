// Stands in for React Native's uimanager.SimpleViewManager: a view manager with the default layout.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
