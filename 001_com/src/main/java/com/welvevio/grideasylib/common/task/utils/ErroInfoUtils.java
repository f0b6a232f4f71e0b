/*
 * Shows a dialog telling the user that the device clock is wrong and sends them to the system
 * settings to fix it. showTimeErrorDialog builds the dialog on the UI thread. Its confirm button
 * calls goDateSetting, which opens the date settings screen, or the general settings screen when
 * no app handles that intent.
 */
package com.welvevio.grideasylib.common.task.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.welvevio.grideasylib.R;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;

/**
 * @description 错误提示处理工具类
 */
public class ErroInfoUtils {

    // 显示系统时间不对的提示框
    public static void showTimeErrorDialog(final Context context) {
        // A null context skips the dialog entirely; a non-null context must be an Activity, since
        // it is cast to one to reach runOnUiThread.
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final BaseDialog dialog = new BaseDialog(context, R.style.baseDialog);
                    dialog.setTitleText(R.string.hint);
                    // Back cannot dismiss the dialog, so the user has to choose one of its two
                    // buttons.
                    dialog.setCancelable(false);
                    dialog.setContentText(R.string.dynamic_task_error_time);
                    dialog.setLeftButton(context.getString(R.string.cancel), new BaseDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightButton(context.getString(R.string.ok), new BaseDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            // The dialog is dismissed before settings open, so it is gone when the
                            // user returns.
                            dialog.dismiss();
                            goDateSetting(context);
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * 显示系统时间不正确的弹出框用到的方法.
     */
    public static void goDateSetting(Context mContext) {
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        // Checks first that some activity can handle ACTION_DATE_SETTINGS, and falls back to
        // ACTION_SETTINGS when none can.
        if (AppInfoUtils.isIntentAvailable(mContext, intent)) {
            mContext.startActivity(intent);
        } else {
            Intent settingIntent = new Intent(Settings.ACTION_SETTINGS);
            mContext.startActivity(settingIntent);
        }
    }
}
