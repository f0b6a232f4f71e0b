/*
 * Links or unlinks a push alias on Umeng's PushAgent, starting a new background thread for each
 * call so that the caller does not wait. A null context returns at once and starts no thread. The
 * boolean result is only logged, and exceptions are printed, so callers never learn whether the
 * change worked.
 */
package com.welvevio.reactnativelibs.utils;

import android.content.Context;

import com.welvevio.libs.utils.LogUtils;
import com.umeng.message.PushAgent;

public class UMengBindUtils {

    private static final String TAG = UMengBindUtils.class.getSimpleName();

    public static void bindUmeng(final Context context, final String bindKey, final String bindValue) {
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The value is passed first and the key second, matching PushAgent's
                    // alias-then-type argument order.
                    boolean success = PushAgent.getInstance(context).addAlias(bindValue, bindKey);
                    LogUtils.d(TAG, "success===========" + success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * This mirrors bindUmeng, so an alias unbinds only when the same value and key pair is passed
     * that was used to bind it.
     */
    public static void unbindUmeng(final Context context, final String bindKey, final String bindVaule) {
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean success = PushAgent.getInstance(context).removeAlias(bindVaule, bindKey);
                    LogUtils.d(TAG, "success===========" + success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
