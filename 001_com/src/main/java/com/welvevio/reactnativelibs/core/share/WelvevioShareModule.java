/*
 * Lets JavaScript start a Umeng share from the current activity, using a JSON payload and a share
 * URL. It also passes activity results on to the Umeng share API, which returns to the app through
 * onActivityResult.
 */
package com.welvevio.reactnativelibs.core.share;

import android.app.Activity;
import android.content.Intent;

import com.welvevio.common.umeng.share.UmengShareUtils;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.socialize.UMShareAPI;

/**
 * RN分享
 *
 */

public class WelvevioShareModule extends BaseModule {

    /**
     * Holds the helper from the latest share call; each call to share replaces it.
     */
    private UmengShareUtils umengShareUtils;

    public WelvevioShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void share(String json, String shareUrl, String QQAppId, String QQAppKey, String WXAppId, String WXAppSecret) {
        Activity activity = getCurrentActivity();
        // The helper is built for each call, from its activity, json and URL.
        umengShareUtils = new UmengShareUtils(activity, json, shareUrl);
        umengShareUtils.share();
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // This uses getCurrentActivity() rather than the activity parameter. It runs after the
        // base class has handled the same result.
        UMShareAPI.get(getCurrentActivity()).onActivityResult(requestCode, resultCode, data);
    }

}
