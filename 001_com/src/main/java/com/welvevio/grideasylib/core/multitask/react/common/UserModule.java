/*
 * Answers JS with the user info from AppUserManager, converted to a string by GsonTools so it can
 * cross the bridge.
 */
package com.welvevio.grideasylib.core.multitask.react.common;

import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.user.UserInfo;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * 用户模块
 */

public class UserModule extends BaseModule {
    public UserModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getUserInfo(Callback callback){
        UserInfo userInfo = AppUserManager.getLoginUserInfo();
        // The whole UserInfo object is converted, and JS receives it as one string that it must
        // parse itself.
        String userInfoStr = GsonTools.class2String(userInfo);
        callback.invoke(userInfoStr);
    }
}
