// Stands in for Umeng's social login listener.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA shareMedia);

    void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data);

    void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable);

    void onCancel(SHARE_MEDIA shareMedia, int action);
}
