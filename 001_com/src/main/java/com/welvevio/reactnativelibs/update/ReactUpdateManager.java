/*
 * Coordinates hot updates of the React Native bundle. A lazily created singleton holds the
 * configuration loaded from assets. Static helpers pick a ReactInfo entry from a remote JSON
 * document and start UpdateIntentService to download the zip into files/react. Other helpers
 * decide whether the app itself has a newer release, read the unpacked reactConfig.json and clear
 * downloaded files after the app is upgraded. initReactUpdateFile must run before
 * startUpdateService, which reads url and fileName from the stored configuration. The preference
 * keys UPDATE_REACT_VERSION and UPDATE_REACT_VERSION_NAME are shared with UpdateIntentService,
 * which writes them after a successful unzip.
 */
package com.welvevio.reactnativelibs.update;

import android.content.Context;
import android.content.Intent;

import com.welvevio.core.update.WelvevioUpdateManager;
import com.welvevio.core.update.core.UpdateInfoVO;
import com.welvevio.core.update.core.UpdateUtils;
import com.welvevio.core.update.utils.VersionUtils;
import com.welvevio.core.update.vo.ReactInfo;
import com.welvevio.core.update.vo.UpdateInfo;
import com.welvevio.core.update.vo.VersionInfo;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.reactnativelibs.update.vo.UpdateConfigVO;

import java.io.File;
import java.util.ArrayList;

public class ReactUpdateManager {

    public static final String REACT_UPDATE_JSON_FILE_NAME = "reactUpdate.json";
    /**
     * Chosen instead of the normal file when AppConstant.IS_DEBUG is set.
     */
    public static final String REACT_UPDATE_JSON_DEBUG_FILE_NAME = "reactUpdateDebug.json";

    private ReactUpdateConfiguration reactUpdateConfiguration;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ReactUpdateManager INSTANCES;


    private ReactUpdateManager() {

    }

    public static ReactUpdateManager getInstance() {
        if (null == INSTANCES) {
            INSTANCES = new ReactUpdateManager();
        }
        return INSTANCES;
    }


    /**
     * If the asset is empty or cannot be parsed, any previously stored configuration is left
     * unchanged.
     */
    public static void initReactUpdateFile(Context context) {
        // 读取assets目录下的配置文件

        String content = FileUtils.getAssetsJsonFile(context,
                AppConstant.IS_DEBUG ? REACT_UPDATE_JSON_DEBUG_FILE_NAME
                        : REACT_UPDATE_JSON_FILE_NAME);
        if (!StringUtils.isEmpty(content)) {
            ReactUpdateConfiguration reactUpdateConfiguration = GsonTools.getObject(content, ReactUpdateConfiguration.class);
            if (reactUpdateConfiguration != null) {
                getInstance().setReactUpdateConfiguration(reactUpdateConfiguration);
            }
        }
    }

    public ReactUpdateConfiguration getReactUpdateConfiguration() {
        return reactUpdateConfiguration;
    }

    public void setReactUpdateConfiguration(ReactUpdateConfiguration reactUpdateConfiguration) {
        this.reactUpdateConfiguration = reactUpdateConfiguration;
    }

    /**
     * Builds the download address from the stored configuration plus reactInfo's static version.
     * For url "base/", version 12 and fileName "bundle.zip" it gives "base/12/bundle.zip".
     */
    public static void startUpdateService(Context context, ReactInfo reactInfo) {
        if (reactInfo == null) {
            return;
        }
        // 下载文件
        String reactUrl = getInstance().getReactUpdateConfiguration().getUrl();
        String fileName = getInstance().getReactUpdateConfiguration().getFileName();
        reactUrl += reactInfo.getStaticVersion() + File.separator + fileName;
        LogUtils.d("reactUrl========" + reactUrl);
        if (context != null && reactInfo != null && !StringUtils.isEmpty(reactUrl)) {
            UpdateInfoVO updateInfoVO = new UpdateInfoVO();
            updateInfoVO.setUrl(reactUrl);
            // The archive is always saved as reactAndroid.zip under files/react, whatever the
            // server file name is.
            updateInfoVO.setFileName("/reactAndroid.zip");
            // A forced update is what makes the service send its status broadcasts.
            updateInfoVO.setShowNotification(reactInfo.isForceUpdate());
            updateInfoVO.setReactVersionCode(reactInfo.getStaticVersion());
            // The service compares this MD5 with the downloaded file before unpacking.
            updateInfoVO.setFileMd5(reactInfo.getZipMD5());
            String filePath = context.getFilesDir().getAbsolutePath() + "/react";
            updateInfoVO.setFilePath(filePath);
            Intent intent = new Intent(context, UpdateIntentService.class);
            intent.putExtra(UpdateUtils.updateInfo, updateInfoVO);
            intent.putExtra("action", UpdateIntentService.ACTION_DOWNLOAD);
            context.startService(intent);
        }
    }

    /**
     * Takes the last dot-separated part of the app version name as the local React version.
     * "2.3.15" gives 15. A non-numeric last part makes parseInt throw NumberFormatException.
     */
    public static int getReactNativeVersionCode(Context context) {
        int versionCode = 0;
        String versionName = AppInfoUtils.getAppVersionName(context);
        if (!StringUtils.isEmpty(versionName)) {
            String[] versions = versionName.split("\\.");
            if (versions != null) {
                versionCode = Integer.parseInt(versions[versions.length - 1]);
            }
        }
        return versionCode;
    }

    /**
     * Reads files/react/reactAndroid/reactConfig.json. Returns null for a null context or an empty
     * or missing file, and may also return null if parsing fails.
     */
    public static UpdateConfigVO getConfigInfo(Context context) {
        if (context != null) {
            ReactUpdateManager.getInstance();
            String filePath = getReactPath(context);
            if (!StringUtils.isEmpty(filePath)) {
                filePath += "reactConfig.json";
                String content = FileUtils.getFileContent(filePath);
                if (!StringUtils.isEmpty(content)) {
                    UpdateConfigVO updateConfigVO = GsonTools.getObject(content, UpdateConfigVO.class);
                    return updateConfigVO;
                }
            }
        }
        return null;
    }

    /**
     * Drops the last dot-separated part, so "2.3.15" becomes "2.3". A string without a dot makes
     * substring throw, because lastIndexOf returns -1.
     */
    public static String getVersionName(String s) {
        return (s.substring(0, s.lastIndexOf(".")));
    }

    /**
     * Looks at the remote list only when its reactVersionCode is above the local one. With local
     * 15 and remote 16, the list is scanned; with remote 15, the result is null. The first entry
     * whose appVersionRegex matches the whole app version name wins.
     */
    public static ReactInfo getReactVersionInfoFromALiYun(Context context, String content) {
        ReactInfo result = null;
        if (!StringUtils.isEmpty(content) && context != null) {
            UpdateInfo updateInfo = GsonTools.getObject(content, UpdateInfo.class);
            if (updateInfo != null) {
                int versionCode = getReactNativeVersionCode(context);
                // 判断更新模式
                String version = AppInfoUtils.getAppVersionName(context);
                if (versionCode < updateInfo.getReactVersionCode()) {
                    // 获取list
                    ArrayList<ReactInfo> reactInfos = updateInfo.getReactNative();
                    int size = reactInfos.size();
                    for (int i = 0; i < size; i++) {
                        ReactInfo reactInfo = reactInfos.get(i);
                        if (version.matches(reactInfo.getAppVersionRegex())) {
                            result = reactInfo;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * Returns null when the content is empty or unparsable.
     */
    public static VersionInfo handleVersionInfo(Context context, String content) {
        VersionInfo versionInfo = null;
        if (!StringUtils.isEmpty(content) && context != null) {
            UpdateInfo updateInfo = GsonTools.getObject(content, UpdateInfo.class);
            if (updateInfo != null) {
                versionInfo = new VersionInfo();
                String versionCode = AppInfoUtils.getAppVersionName(context);
                versionInfo.setVersionName(updateInfo.getCurrentVersion());
                versionInfo.setVersionDesc(updateInfo.getDesc());
                String apkUrl = WelvevioUpdateManager.getDownloadUrl();
                versionInfo.setVersionUrl(apkUrl);

                // Versions that differ only in their last part count as the same release. "2.3.15"
                // and "2.3.20" give no new version.
                if (getVersionName(updateInfo.getCurrentVersion()).equals(getVersionName(versionCode))) {
                    versionInfo.setNewVersion(false);
                } else {
                    versionInfo.setNewVersion(true);
                    int currentVersion = VersionUtils.convertVersion(versionCode);
                    int obsoleteVersion = VersionUtils.convertVersion(updateInfo.getObsoleteVersion());

                    // An upgrade is forced when the installed version, after conversion by
                    // VersionUtils.convertVersion, is below the remote obsolete version.
                    if (currentVersion < obsoleteVersion) {
                        versionInfo.setForceUpgrade(true);
                    } else {
                        versionInfo.setForceUpgrade(false);
                    }

                }
            }
        }
        return versionInfo;
    }

    /**
     * Runs after the app itself is upgraded. An empty stored name means no bundle was ever
     * installed, so nothing happens. If the real app version now converts higher than the stored
     * one, the whole react folder is deleted and both keys are reset.
     */
    public static void handleVersion(Context context) {
        if (context != null) {
            String versionCode = SharedPreferencesData.getInstance().getString("UPDATE_REACT_VERSION_NAME", "");
            if (!StringUtils.isEmpty(versionCode)) {
                String code = AppInfoUtils.getAppRealVersionName(context);
                if (VersionUtils.convertVersion(code) > VersionUtils.convertVersion(versionCode)) {
                    // 删除bundle和config
                    FileUtils.deleteFiles(getReactZipPath(context));
                    SharedPreferencesData.getInstance().putInt("UPDATE_REACT_VERSION", 0);
                    SharedPreferencesData.getInstance().putString("UPDATE_REACT_VERSION_NAME", "");
                    LogUtils.d("versionCode==" + SharedPreferencesData.getInstance().getInt("UPDATE_REACT_VERSION", 0));
                }
            }
        }
    }

    /**
     * The trailing slash matters because getConfigInfo appends the file name directly.
     */
    public static String getReactPath(Context context) {
        String result = null;
        if (context != null) {
            String filePath = context.getFilesDir().getAbsolutePath() + "/react/reactAndroid/";
            result = filePath;
        }
        return result;
    }

    /**
     * Root folder for both the downloaded zip and its unpacked files, so deleting it removes both.
     */
    public static String getReactZipPath(Context context) {
        String result = null;
        if (context != null) {
            String filePath = context.getFilesDir().getAbsolutePath() + "/react";
            result = filePath;
        }
        return result;
    }


}
