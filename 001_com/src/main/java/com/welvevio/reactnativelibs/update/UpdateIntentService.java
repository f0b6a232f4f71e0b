/*
 * Performs the download requested by ReactUpdateManager.startUpdateService on the IntentService
 * worker thread. It fetches the zip, checks its MD5, unpacks it and records the installed React
 * version in shared preferences. When any step fails, it deletes the react folder. Results are
 * sent as local broadcasts with action "com.welvevio.react.update", but only when the request has
 * showNotification set. The extra REACT_UPDATE_SATUS names which boolean extra carries the result.
 */
package com.welvevio.reactnativelibs.update;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.welvevio.core.update.core.UpdateInfoVO;
import com.welvevio.core.update.core.UpdateUtils;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.HttpUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.MD5Utils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ZipUtils;

/**
 * 更新服务, 每个工作请求将在一个单独的工作线程上请求, 并且一次会在一个工作请求的过程。
 * 它的工作线程是独立于主应用程序线程, 因此，运行速度较慢的更新对应用程序的 响应速度没有影响。
 * 此外，由于IntentService 通常不绑定到用户界面，在过程的末尾停止自己不需要持续的进程中运行。
 */
public class UpdateIntentService extends IntentService {

    /**
     * Value of the "action" extra that selects a download; any other value is ignored.
     */
    public static final String ACTION_DOWNLOAD = "com.welvevio.react.update.download";

    public UpdateIntentService(String name) {
        super(name);
    }

    /**
     * Android creates services through a public no-argument constructor, which supplies the worker
     * thread name.
     */
    public UpdateIntentService() {
        super("UpdateIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.hasExtra("action")) {
            String action = intent.getStringExtra("action");
            if (!StringUtils.isEmpty(action)) {
                switch (action) {
                    case ACTION_DOWNLOAD:
                        handleDownload(intent);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * 处理下载更新
     */
    private void handleDownload(Intent intent) {
        if (intent != null && intent.hasExtra(UpdateUtils.updateInfo)) {
            UpdateInfoVO updateInfoVO = (UpdateInfoVO) intent.getSerializableExtra(UpdateUtils.updateInfo);
            if (updateInfoVO != null) {
                // An empty returned path is treated as a failed download.
                String filePath = HttpUtils.getFileFromServer(updateInfoVO.getUrl(), updateInfoVO.getFilePath(), updateInfoVO.getFileName(), false);
                if (!StringUtils.isEmpty(filePath)) {
                    // 获取文件md5
                    String zipMd5 = MD5Utils.fileToMD5(filePath);
                    // An empty or mismatched hash means the zip is incomplete or differs from the
                    // expected one. In that case the whole react folder is deleted and no unzip is
                    // attempted. On a match, the download-success broadcast goes out before
                    // unpacking, so receivers see the download result first and the unzip result
                    // second.
                    if (!StringUtils.isEmpty(zipMd5) && zipMd5.equals(updateInfoVO.getFileMd5())) {
                        // 判断是否需要回调
                        if (updateInfoVO.isShowNotification()) {
                            // bundle文件下载成功
                            handleDownloadSuccessZip(true);
                        }

                        // 说明zip文件是完整的 解压到指定的文件夹
                        boolean status = ZipUtils.unzip(filePath);
                        // After a successful unzip the zip is deleted and both version keys are
                        // written, which ReactUpdateManager.handleVersion later compares.
                        if (status) {
                            LogUtils.d("index.android.bundle is success===============");
                            // 删除zip文件
                            FileUtils.deleteFile(filePath);
                            // Stores the React version that was just unpacked.
                            SharedPreferencesData.getInstance().putInt("UPDATE_REACT_VERSION", updateInfoVO.getReactVersionCode());
                            // Records the app version at install time, so an app upgrade can later
                            // be detected and the bundle discarded.
                            SharedPreferencesData.getInstance().putString("UPDATE_REACT_VERSION_NAME", AppInfoUtils.getAppVersionName(UpdateIntentService.this));
                            // 判断是否需要回调
                            if (updateInfoVO.isShowNotification()) {
                                // 发送解压结果
                                handleSuccess(true);
                            }
                        } else {
                            // 删除bundle和config
                            ReactUpdateManager.getInstance();
                            // A failed unzip removes the react folder, including any partly
                            // unpacked files.
                            FileUtils.deleteFiles(ReactUpdateManager.getReactZipPath(UpdateIntentService.this));
                            // 判断是否需要回调
                            if (updateInfoVO.isShowNotification()) {
                                // 发送解压结果
                                handleSuccess(false);
                            }
                        }
                    } else {
                        // 删除bundle和config
                        ReactUpdateManager.getInstance();
                        FileUtils.deleteFiles(ReactUpdateManager.getReactZipPath(UpdateIntentService.this));
                        if (updateInfoVO.isShowNotification()) {
                            // 发送下载结果
                            handleDownloadSuccessZip(false);
                        }
                    }


                } else if (updateInfoVO.isShowNotification()) {
                    // 下载失败，发送下载结果
                    handleDownloadSuccessZip(false);
                }
            }
        }
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered in this app's process.
     */
    private void handleDownloadSuccessZip(boolean status) {
        Intent localIntent = new Intent("com.welvevio.react.update");
        // Puts the status into the Intent
        localIntent.putExtra("REACT_UPDATE_SATUS", "UPDATE_DOWNLOAD_STATUS");
        localIntent.putExtra("UPDATE_DOWNLOAD_STATUS", status);
        LocalBroadcastManager mLocalBroadcastManager =
                LocalBroadcastManager.getInstance(this);
        // Broadcasts the Intent to receivers in this app.
        mLocalBroadcastManager.sendBroadcast(localIntent);
    }

    /**
     * Uses the same action as the download broadcast; receivers tell the two apart by the
     * REACT_UPDATE_SATUS value.
     */
    private void handleSuccess(boolean status) {
        // 向应用内发送解压的结果。
        Intent localIntent =
                new Intent("com.welvevio.react.update");
        // Puts the status into the Intent
        localIntent.putExtra("REACT_UPDATE_SATUS", "UPDATE_UNZIP_STATUS");
        localIntent.putExtra("UPDATE_UNZIP_STATUS", status);
        LocalBroadcastManager mLocalBroadcastManager =
                LocalBroadcastManager.getInstance(this);
        // Broadcasts the Intent to receivers in this app.
        mLocalBroadcastManager.sendBroadcast(localIntent);
    }
}
