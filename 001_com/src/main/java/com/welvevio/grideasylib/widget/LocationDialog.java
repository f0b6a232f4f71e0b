/*
 * Shows a two-button prompt for when GPS is off. Cancel only closes it, while the settings button
 * closes it and opens location settings through GpsUtils. All text comes from string resources, so
 * only a context is needed.
 */
package com.welvevio.grideasylib.widget;

import android.content.Context;

import com.welvevio.grideasylib.R;
import com.welvevio.libs.utils.GpsUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;

public class LocationDialog {

    public static void showLocationDialog(Context context){
        final BaseDialog dialog = new BaseDialog(context, R.style.baseDialog);
        dialog.setTitleText(R.string.gps_no_open_title);
        dialog.setContentText(R.string.gps_no_open_hint);
        dialog.setLeftButton(context.getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(context.getString(R.string.setting_gps), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                //跳转GPS设置界面
                GpsUtils.goLocationSetting(context);
            }
        });
        dialog.show();
    }
}
