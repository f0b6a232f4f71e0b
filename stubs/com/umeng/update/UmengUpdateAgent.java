// Stands in for Umeng's update service: no update service is here, so every check reports status 1 ("no update") to the
// update listener, later on the main thread as the online check would; no dialog or download ever follows.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

    private static final int NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * No dialog is ever shown, so no button is ever pressed.
     */
    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void update(Context context) {
        reportNoUpdate();
    }

    public static void forceUpdate(Context context) {
        reportNoUpdate();
    }

    public static void silentUpdate(Context context) {
        reportNoUpdate();
    }

    /**
     * Only called for a reported update, which never comes.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    /**
     * Nothing is ever downloaded.
     */
    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    private static void reportNoUpdate() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(NO_UPDATE, null);
                }
            }
        });
    }
}
