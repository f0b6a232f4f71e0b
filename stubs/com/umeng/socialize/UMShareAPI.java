// Stands in for Umeng's social login: no platform app or account service is here, so every login reports "not
// available" through the listener's onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 0, new UnsupportedOperationException(platform + " login not available"));
    }

    /**
     * No platform activity is ever started, so no result belongs here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
