// Stands in for React Native's bridge.ReactContext: native modules, current activity, listeners; keeps what is sent to JS (no JS runs here).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nullable;

public class ReactContext extends ContextWrapper {

  private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private final Map<String, List<Object>> mSentToJS = new HashMap<>();
  private @Nullable Activity mCurrentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  /** As the bridge's module registry: a second module of one name must be allowed to override. */
  public void addNativeModule(NativeModule module) {
    NativeModule existing = mNativeModules.get(module.getName());
    if (existing != null && !module.canOverrideExistingModule()) {
      throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
          + " tried to override " + existing.getClass().getSimpleName() + " for module name "
          + module.getName() + ". If this was your intention, set canOverrideExistingModule=true");
    }
    mNativeModules.put(module.getName(), module);
  }

  /** The module JS reaches as NativeModules[moduleName], or null. */
  public @Nullable NativeModule getNativeModule(String moduleName) {
    return mNativeModules.get(moduleName);
  }

  /**
   * A proxy of the JS module, as the bridge gives; each call is kept under its event name (its
   * String argument) with its last argument, e.g. emit(name, data), receiveEvent(tag, name, data).
   */
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
        new InvocationHandler() {
          @Override
          public Object invoke(Object proxy, Method method, Object[] args) {
            for (Object arg : args) {
              if (arg instanceof String) {
                getSentToJS((String) arg).add(args[args.length - 1]);
                break;
              }
            }
            return null;
          }
        }));
  }

  /** What was sent to JS under this event name, oldest first. */
  public List<Object> getSentToJS(String eventName) {
    List<Object> sent = mSentToJS.get(eventName);
    if (sent == null) {
      sent = new ArrayList<>();
      mSentToJS.put(eventName, sent);
    }
    return sent;
  }

  public @Nullable Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  public void addLifecycleEventListener(LifecycleEventListener listener) {
    mLifecycleEventListeners.add(listener);
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    mActivityEventListeners.add(listener);
  }

  public void onHostResume(@Nullable Activity activity) {
    mCurrentActivity = activity;
    for (LifecycleEventListener listener : mLifecycleEventListeners) {
      listener.onHostResume();
    }
  }

  public void onHostPause() {
    for (LifecycleEventListener listener : mLifecycleEventListeners) {
      listener.onHostPause();
    }
  }

  public void onHostDestroy() {
    for (LifecycleEventListener listener : mLifecycleEventListeners) {
      listener.onHostDestroy();
    }
    mCurrentActivity = null;
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : mActivityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Intent intent) {
    for (ActivityEventListener listener : mActivityEventListeners) {
      listener.onNewIntent(intent);
    }
  }
}
