/*
 * React Native bridge module that gives JavaScript two navigation calls: closing the current
 * activity through AppManager and starting an activity of this app by class name. Both calls do
 * nothing when there is no current activity.
 */
package com.welvevio.reactnativelibs.core.common;

import android.app.Activity;
import android.content.Intent;

import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class ActivityManagerModule extends BaseModule {

    public ActivityManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    /**
     * 关闭页面RN
     */
    @ReactMethod
    public void back() {
        if(getCurrentActivity() != null){
            AppManager.getInstance().finishActivity(getCurrentActivity());
        }
    }

    /**
     * 按类名打开本应用内的页面
     */
    @ReactMethod
    public void goPage(String componentName) {
        Activity activity = getCurrentActivity();
        if (!StringUtils.isEmpty(componentName) && activity != null) {
            Intent intent = new Intent();
            // The name has to be a fully qualified class name resolved within this app's package;
            // isIntentAvailable gates the start, so a name that resolves to nothing is ignored
            // instead of making startActivity throw.
            intent.setClassName(activity.getPackageName(), componentName);
            if (AppInfoUtils.isIntentAvailable(activity, intent)){
                activity.startActivity(intent);
            }
        }
    }
}
