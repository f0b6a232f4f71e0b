// Stands in for Baidu's map SDK start-up; the stand-in map, location and search need no engine, so there is nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
