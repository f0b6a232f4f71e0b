// Stands in for Alibaba's ARouter: routes are the @Route paths of the manifest's activities (no dex files to scan here).
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * getInstance here works without init, whereas ARouter's throws until init has run.
 */
public final class ARouter {

  private static final String TAG = "ARouter::";
  private static final String SUFFIX_AUTOWIRED = "$$ARouter$$Autowired";
  private static final ARouter instance = new ARouter();
  private static final Map<String, Class<?>> routes = new HashMap<>();
  private static Context mContext;

  private ARouter() {
  }

  public static void init(Application application) {
    mContext = application;
    routes.clear();
    ActivityInfo[] activities;
    try {
      activities = application.getPackageManager()
          .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
    if (activities == null) {
      return;
    }
    for (ActivityInfo info : activities) {
      try {
        Class<?> activity = Class.forName(info.name, false, application.getClassLoader());
        Route route = activity.getAnnotation(Route.class);
        if (route != null) {
          routes.put(route.path(), activity);
        }
      } catch (ClassNotFoundException e) {
        Log.w(TAG, "Activity of the manifest not found: " + info.name);
      }
    }
  }

  public static ARouter getInstance() {
    return instance;
  }

  public Postcard build(String path) {
    return new Postcard(path);
  }

  /** Runs the generated X$$ARouter$$Autowired; without one, fills the @Autowired fields from the extras of their names. */
  public void inject(Object thiz) {
    try {
      ((ISyringe) Class.forName(thiz.getClass().getName() + SUFFIX_AUTOWIRED).newInstance()).inject(thiz);
      return;
    } catch (ClassNotFoundException e) {
      // no injector generated for this class
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    // Without a generated injector, ARouter leaves the fields unset; this stub fills them from the
    // activity's extras by reflection.
    Bundle extras = ((Activity) thiz).getIntent().getExtras();
    if (extras == null) {
      return;
    }
    for (Field field : thiz.getClass().getDeclaredFields()) {
      if (field.isAnnotationPresent(Autowired.class) && extras.containsKey(field.getName())) {
        field.setAccessible(true);
        try {
          field.set(thiz, extras.get(field.getName()));
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }

  /** A provider of this type; the app declares none, so null as ARouter gives then. */
  public <T> T navigation(Class<? extends T> service) {
    // Always null here, whereas ARouter returns a provider registered for that type.
    return null;
  }

  public Object navigation(Context context, Postcard postcard, int requestCode) {
    Class<?> destination = routes.get(postcard.getPath());
    if (destination == null) {
      Log.w(TAG, "There's no route matched! Path = [" + postcard.getPath() + "]");
      return null;
    }
    Context currentContext = null == context ? mContext : context;
    Intent intent = new Intent(currentContext, destination);
    intent.putExtras(postcard.getExtras());
    if (!(currentContext instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    if (requestCode >= 0 && currentContext instanceof Activity) {
      ((Activity) currentContext).startActivityForResult(intent, requestCode);
    } else {
      currentContext.startActivity(intent);
    }
    return null;
  }
}
