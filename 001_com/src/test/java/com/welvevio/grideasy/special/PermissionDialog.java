package com.welvevio.grideasy.special;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/**
 * Android's permission dialog: the user grants everything the activity's latest permission request
 * asks for, and the answer comes back the way the system delivers it.
 */
public final class PermissionDialog {

    private PermissionDialog() {
    }

    public static void grant(Activity activity) {
        String[] names = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction())) {
            throw new AssertionError("no permission request pending: " + request);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
