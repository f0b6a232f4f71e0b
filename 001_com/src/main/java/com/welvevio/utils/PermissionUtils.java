/*
 * Supports the runtime permission flow. addPermission collects ungranted permissions into a
 * caller's list, showMessageOKCancel asks the user before requesting that list, and
 * openPermissionError offers to open this app's system settings page. Both dialogs use the
 * BaseDialog style looked up by the name "baseDialog" and dismiss themselves on either button.
 */
package com.welvevio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.welvevio.R;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;

import java.util.List;

public class PermissionUtils {

    public void openPermissions(Activity mMainActivity, List<String> permissionsList) {

    }

    /**
     * Appends the permission only when it is not granted and then returns the rationale flag. A
     * granted permission returns true and leaves the list unchanged, so the return value alone
     * does not tell granted from ungranted; growth of the list does.
     */
    public static boolean addPermission(Context mReactContext, Activity mMainActivity,
                                        List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(mReactContext, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            return ActivityCompat.shouldShowRequestPermissionRationale(mMainActivity, permission);
        }
        return true;
    }

    public static void showMessageOKCancel(final Activity mMainActivity, String message, final List<String> permissionsList,final int requestCode) {
        final BaseDialog dialog = new BaseDialog(mMainActivity, ResourceIdUtils.getStyleId(mMainActivity,"baseDialog"));
        dialog.setTitleText(R.string.welvevio_hint);
        dialog.setContentText(message);
        dialog.setLeftButton(mMainActivity.getString(R.string.welvevio_cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(mMainActivity.getString(R.string.welvevio_ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // The list is read when OK is pressed, so entries added after the dialog is shown
                // are included. The outcome reaches the activity's onRequestPermissionsResult with
                // this requestCode, and Cancel requests nothing.
                ActivityCompat.requestPermissions(mMainActivity, permissionsList.toArray(new String[permissionsList.size()]), requestCode);
            }
        });

        dialog.show();
    }

    public static void openPermissionError(Context mMainActivity, String message) {
        final BaseDialog dialog = new BaseDialog(mMainActivity, ResourceIdUtils.getStyleId(mMainActivity, "baseDialog"));
        dialog.setTitleText(R.string.welvevio_hint);
        // The message is passed as the first format argument of the open_permission_error_hint
        // string.
        dialog.setContentText(String.format(mMainActivity.getString(R.string.open_permission_error_hint), message));
        dialog.setLeftButton(mMainActivity.getString(R.string.welvevio_cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(mMainActivity.getString(R.string.welvevio_ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // The package: URI tells the settings screen which app's details page to show.
                Uri packageURI = Uri.parse("package:" + AppInfoUtils.getPackageName(mMainActivity));
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);

                // If no activity can handle the intent, pressing OK only closes the dialog.
                if (AppInfoUtils.isIntentAvailable(mMainActivity, intent)) {
                    mMainActivity.startActivity(intent);
                }
            }
        });

        dialog.show();
    }
}
