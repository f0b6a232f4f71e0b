// Stands in for ARouter's Postcard: a route path and the extras for the activity it leads to.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Unlike ARouter's Postcard, which also carries a route group, URI, flags and timeout, this stub
 * keeps only the path and the extras.
 */
public final class Postcard {

  private final String path;
  private Bundle mBundle = new Bundle();

  public Postcard(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public Bundle getExtras() {
    return mBundle;
  }

  public Postcard with(Bundle bundle) {
    if (null != bundle) {
      mBundle = bundle;
    }
    return this;
  }

  public Postcard withString(String key, String value) {
    mBundle.putString(key, value);
    return this;
  }

  public Postcard withInt(String key, int value) {
    mBundle.putInt(key, value);
    return this;
  }

  public Postcard withBoolean(String key, boolean value) {
    mBundle.putBoolean(key, value);
    return this;
  }

  public Object navigation() {
    return navigation(null);
  }

  public Object navigation(Context context) {
    return ARouter.getInstance().navigation(context, this, -1);
  }

  public void navigation(Activity mContext, int requestCode) {
    ARouter.getInstance().navigation(mContext, this, requestCode);
  }
}
