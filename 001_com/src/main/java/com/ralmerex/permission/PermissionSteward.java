package com.ralmerex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.ralmerex.permission.Callback.PermissionListener;
import com.ralmerex.permission.Callback.Rationale;
import com.ralmerex.permission.Callback.RationaleListener;
import com.ralmerex.permission.View.AlertDialog;
import com.ralmerex.permission.View.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entry point of the permission library: checks and requests permissions for an Activity or a
 * Fragment, sorts the results into PermissionListener.onSucceed/onFailed, and offers dialogs that
 * lead to the app's system settings page.
 */
public final class PermissionSteward {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result arrives in the Activity's onRequestPermissionsResult.
     */
    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * The result arrives in the Fragment's onRequestPermissionsResult.
     */
    public static void requestPermission(Fragment fragment, int requestCode, String... permissions) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * When a permission was refused before, the listener explains why it is needed first; its
     * rationale's resume() goes on with the request, cancel() reports the permissions denied.
     */
    public static void requestPermission(final Activity activity, RationaleListener listener,
            final int requestCode, final String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                listener.showRequestPermissionRationale(requestCode, new Rationale() {
                    @Override
                    public void resume() {
                        requestPermission(activity, requestCode, permissions);
                    }

                    @Override
                    public void cancel() {
                        int[] grantResults = new int[permissions.length];
                        Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
                        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });
                return;
            }
        }
        requestPermission(activity, requestCode, permissions);
    }

    /**
     * Calls onSucceed when every permission was granted, else onFailed with the denied ones.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults, PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty() && !granted.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /**
     * Asks (in the app's own dialog) for the permission again through a rationale.
     */
    public static void baseDialog(Activity activity, String message, Rationale rationale) {
        new RationaleDialog(activity, message, rationale);
    }

    /**
     * The app's own dialog leading to the settings page, opened for result requestCode.
     */
    public static void baseSettingDialog(final Activity activity, final int requestCode) {
        final BaseDialog dialog = new BaseDialog(activity, R.style.baseDialog);
        dialog.setTitleText(R.string.hint);
        dialog.setContentText(R.string.permission_setting_message);
        dialog.setLeftButton(activity.getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(activity.getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                activity.startActivityForResult(settingIntent(activity), requestCode);
            }
        });
        dialog.show();
    }

    /**
     * The system dialog leading to the settings page, opened for result requestCode.
     */
    public static void defaultSettingDialog(final Activity activity, final int requestCode) {
        showSettingDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivityForResult(settingIntent(activity), requestCode);
            }
        });
    }

    public static void defaultSettingDialog(final Fragment fragment, final int requestCode) {
        showSettingDialog(fragment.getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.startActivityForResult(settingIntent(fragment.getActivity()), requestCode);
            }
        });
    }

    private static void showSettingDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.build(context)
                .setCancelable(false)
                .setTitle(R.string.hint)
                .setMessage(R.string.permission_setting_message)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The system settings page of this app.
     */
    private static Intent settingIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }
}
