/*
 * Opens VideoActivity from JavaScript under the module name RNVideo. The string passed in is used
 * as the video URL extra.
 */
package com.welvevio.reactnativelibs.core.video;

import android.content.Intent;

import com.welvevio.libs.utils.StringUtils;
import com.welvevio.reactnativelibs.ReactConstant;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * 视频播放组件
 */
public class RNVideoModule extends BaseModule {
    private ReactApplicationContext context;

    public RNVideoModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getName() {
        return "RNVideo";
    }

    @ReactMethod
    public void openSystemPlayer(String type) {
        // A null or empty argument is ignored, and no activity is opened.
        if (!StringUtils.isEmpty(type)) {
            Intent intent = new Intent(context, VideoActivity.class);
            // The start comes from the React application context rather than an Activity, which is
            // why the new-task flag is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ReactConstant.VIDEO_URL, type);
            context.startActivity(intent);
        }
    }
}
