/*
 * Shows the prompt for a new version and passes its download address to any app that can view it.
 * update picks the forced dialog or the normal one. Both dialogs use the version name in the title
 * and list the version's description. Their download button calls download, which opens the
 * address with an ACTION_VIEW intent. Apart from this, getDownloadUrl builds the MD5 path from
 * this app's name.
 */
package com.welvevio.core.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvevio.R;
import com.welvevio.core.update.vo.WelvevioVersionVO;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.libs.widget.dialog.NewVersionDialog;
import com.welvevio.utils.WelvevioAppManager;

import java.io.File;

/**
 * 更新管理
 */
public class WelvevioUpdateManager {

    /**
     * 服务器版本配置文件路径
     */
    public static final String UPDATE_FILE_PATH = "config/android";
    /**
     * 版本配置文件名
     */
    public static final String UPDATE_CONFIG_FILE = "update.json";

    /**
     * 获取下载md5地址
     *
     * @return
     */
    public static String getDownloadUrl() {
        // Putting File.separator first gives a path-style name: the separator followed by the app
        // name looked up with AppConstant.APP_ID. CommonUtils turns that name into the MD5 path.
        String apkName = File.separator + WelvevioAppManager.getAppName(AppConstant.APP_ID);
        String result = CommonUtils.getFileMD5Path(apkName);
        return result;
    }

    /**
     * 根据是否普通更新显示对应的升级dialog
     *
     * @param context
     * @param vo
     * @param isNormalUpdate
     */
    public static void update(Context context, final WelvevioVersionVO vo, boolean isNormalUpdate) {
        // true shows a dialog the user can cancel with a button; false shows one whose only button
        // downloads.
        if (isNormalUpdate) {
            showNormalUpdateDialog(context, vo);
        } else {
            showForcedUpdateDialog(context, vo);
        }
    }

    /**
     * 显示强制升级dialog
     *
     * @param context
     * @param vo
     */
    public static void showForcedUpdateDialog(final Context context, final WelvevioVersionVO vo) {
        // Passes 1 where the normal dialog passes 2, and sets only a left button, so the forced
        // dialog offers download and nothing else.
        final NewVersionDialog dialog = new NewVersionDialog(context, R.style.welvevioDialog, vo.getDes(), 1,
                3, null);
        // The dialog can't be cancelled, and its download button doesn't dismiss it, so it stays
        // open after download is tapped.
        dialog.setCancelable(false);
        dialog.setTitleText(context.getString(R.string.welvevio_update_new_version_title, vo.getVersionName()));
        dialog.setLeftButton(context.getString(R.string.welvevio_update_download), new BaseDialog.ButtonListener() {

            @Override
            public void onClick() {
                download(context, vo.getUrl());
            }
        });
        dialog.getListView().setDivider(null);
        dialog.show();
    }


    /**
     * 显示手动升级dialog
     *
     * @param context
     * @param vo
     */
    public static void showNormalUpdateDialog(final Context context, final WelvevioVersionVO vo) {
        final NewVersionDialog dialog = new NewVersionDialog(context, R.style.welvevioDialog, vo.getDes(), 2,
                3, null);
        dialog.setCancelable(false);
        dialog.setTitleText(context.getString(R.string.welvevio_update_new_version_title, vo.getVersionName()));
        // Cancel only dismisses the dialog. Because setCancelable(false) blocks back and outside
        // taps, one of the two buttons must close it.
        dialog.setLeftButton(context.getString(R.string.welvevio_cancel), new BaseDialog.ButtonListener() {

            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(context.getString(R.string.welvevio_update_download), new BaseDialog.ButtonListener() {

            @Override
            public void onClick() {
                // The dialog is dismissed before download, so it closes even when no app can open
                // the address.
                dialog.dismiss();
                download(context, vo.getUrl());
            }
        });
        dialog.getListView().setDivider(null);
        dialog.show();
    }

    /**
     * 下载
     *
     * @param context
     * @param url
     */
    private static void download(Context context, String url) {
        // An empty address does nothing. Otherwise the intent is sent only when AppInfoUtils finds
        // an app that handles it, so an intent that nothing can resolve is never started.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (AppInfoUtils.isIntentAvailable(context, intent)) {
                context.startActivity(intent);
            }
        }
    }
}
