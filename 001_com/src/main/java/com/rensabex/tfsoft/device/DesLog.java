/*
 * Gates Android logging behind the static debug switch and routes each call to a Log method by
 * severity.
 */
package com.rensabex.tfsoft.device;

import android.util.Log;

public class DesLog {
    public static Boolean debug = Boolean.valueOf(false);
    /**
     * Nothing in the class reassigns this, so it stays 'v' and every severity passes its own
     * check.
     */
    private static char level = 'v';

    private static void log(String tag, String msg, char newlevel) {
        if (debug.booleanValue()) {
            if ('e' == newlevel && ('e' == level || 'v' == level)) {
                Log.e(tag, msg);
            } else if ('w' == newlevel && ('w' == level || 'v' == level)) {
                Log.w(tag, msg);
            } else if ('d' == newlevel && ('d' == level || 'v' == level)) {
                Log.d(tag, msg);
            } else if ('i' == newlevel && ('d' == level || 'v' == level)) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }
        }
    }

    public static void error(String mTag, String msg) {
        log(mTag, msg, 'e');
    }

    public static void info(String mTag, String msg) {
        log(mTag, msg, 'i');
    }
}
