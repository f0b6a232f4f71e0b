// Stands in for Umeng analytics: records each call in memory (CALLS, oldest first) instead of sending it.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void setDebugMode(boolean debugMode) {
        CALLS.add("setDebugMode " + debugMode);
    }

    public static void onResume(Context context) {
        CALLS.add("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        CALLS.add("onPause " + context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        CALLS.add("onKillProcess");
    }

    public static void onEvent(Context context, String eventId) {
        CALLS.add("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        CALLS.add("onEvent " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        CALLS.add("onEventValue " + eventId + " " + map + " " + value);
    }
}
