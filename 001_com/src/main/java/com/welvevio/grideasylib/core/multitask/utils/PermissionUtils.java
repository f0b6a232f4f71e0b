/*
 * Helpers for Android runtime permissions and the dialogs around them. A caller collects missing
 * permissions with addPermission, can explain them with showMessageOKCancel, whose OK button
 * requests the collected list, and can send the user to the app's system settings page through
 * openPermissionError. Both dialogs use BaseDialog with a cancel button that only dismisses.
 */
package com.welvevio.grideasylib.core.multitask.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.welvevio.grideasylib.R;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;

import java.util.List;

public class PermissionUtils {
    public void openPermissions(final Activity mMainActivity, final List<String> permissionsList) {

    }

    /**
     * Adds the permission to the caller's list when it is not granted, so one list can be built
     * across several calls. Returns true when granted or when a rationale should be shown, and
     * false when it is denied and no rationale is suggested, e.g. on a first request.
     */
    public static boolean addPermission(Context mReactContext, Activity mMainActivity, List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(mReactContext, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // 检查是否有权限的说明
            if (!ActivityCompat.shouldShowRequestPermissionRationale(mMainActivity, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void showMessageOKCancel(final Activity mMainActivity, String message, final List<String> permissionsList, final int requestCode) {
        final BaseDialog dialog = new BaseDialog(mMainActivity, R.style.baseDialog);
        dialog.setTitleText(R.string.hint);
        dialog.setContentText(message);
        dialog.setLeftButton(mMainActivity.getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(mMainActivity.getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // The list is copied into an array when OK is tapped, so later changes to it
                // before then are included; the outcome goes to the activity's permission result
                // callback with requestCode.
                ActivityCompat.requestPermissions(mMainActivity, permissionsList.toArray(new String[permissionsList.size()]), requestCode);
            }
        });
        dialog.show();
    }

    public static void openPermissionError(final Context mMainActivity, String message) {
        final BaseDialog dialog = new BaseDialog(mMainActivity, R.style.baseDialog);
        dialog.setTitleText(R.string.hint);
        // The message fills the placeholder in the open_permission_error_hint string resource.
        dialog.setContentText(String.format(mMainActivity.getString(R.string.open_permission_error_hint), message));
        dialog.setLeftButton(mMainActivity.getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(mMainActivity.getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                Uri packageURI = Uri.parse("package:" + AppInfoUtils.getPackageName(mMainActivity));
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                // The settings intent is started only when something can handle it, otherwise
                // tapping OK just closes the dialog.
                if (AppInfoUtils.isIntentAvailable(mMainActivity, intent)) {
                    mMainActivity.startActivity(intent);
                }
            }
        });
        dialog.show();
    }

}
