// Stands in for Umeng's share image: a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }
}
