package com.umeng.socialize.media;

import android.content.Context;

// Stands in for Umeng's share image: a drawable resource.
public class UMImage {

    final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }
}
