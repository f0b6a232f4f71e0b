/*
 * Answers an activity's pending runtime-permission request as a user would, granting or denying
 * every permission it asked for at once. answer reads the names of the last request and takes the
 * request intent that was started for a result. It checks that the intent is the system permission
 * request, then feeds back a result carrying one identical code per name. Finally it idles the
 * main looper so the activity's permission callback runs.
 */
package com.welvevio.grideasy.special;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.Arrays;

/**
 * Android's permission dialog: the user grants (or denies) everything the activity's latest
 * permission request asks for, and the answer comes back the way the system delivers it.
 */
public final class PermissionDialog {

    private PermissionDialog() {
    }

    public static void grant(Activity activity) {
        answer(activity, PackageManager.PERMISSION_GRANTED);
    }

    public static void deny(Activity activity) {
        answer(activity, PackageManager.PERMISSION_DENIED);
    }

    private static void answer(Activity activity, int result) {
        String[] names = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // getNextStartedActivityForResult takes the earliest unanswered start, so another start
        // still pending ahead of the request makes this fail instead of answering.
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction())) {
            throw new AssertionError("no permission request pending: " + request);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results(names.length, result)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int[] results(int count, int result) {
        int[] results = new int[count];
        Arrays.fill(results, result);
        return results;
    }
}
