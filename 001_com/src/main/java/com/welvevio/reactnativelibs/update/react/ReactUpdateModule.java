/*
 * Exposes a React Native method that lets JavaScript start a React bundle update from the current
 * activity, passing the update description as a JSON string.
 */
package com.welvevio.reactnativelibs.update.react;

import android.app.Activity;

import com.welvevio.core.update.vo.ReactInfo;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.reactnativelibs.update.ReactUpdateManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class ReactUpdateModule extends BaseModule {

    public ReactUpdateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 根据传入的React信息启动更新服务
     * @param reactInfo
     * @param url
     */
    @ReactMethod
    public void share(String reactInfo, String url){
        // Nothing happens without a current activity or when either argument is empty; url is only
        // checked for emptiness, and the JSON becomes a ReactInfo through GsonTools before
        // ReactUpdateManager starts the service.
        Activity activity = getCurrentActivity();
        if(activity != null && !StringUtils.isEmpty(reactInfo) && !StringUtils.isEmpty(url)){
            ReactInfo info = GsonTools.getObject(reactInfo, ReactInfo.class);
            ReactUpdateManager.startUpdateService(activity, info);
        }
    }
}
