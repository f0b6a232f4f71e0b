/*
 * Holds app-wide keys, storage sub-paths and mutable state. The folder paths are built once, at
 * class initialization, from AppConstant.PROJECT_NAME. The static fields hold values that other
 * classes read and write at run time, such as the latest location fix.
 */
package com.welvevio;

import com.welvevio.libs.AppConstant;
import com.baidu.location.BDLocation;

public class AppConstants {

    public static final String ALLOW_BACKGROUND_DOWNLOAD_APK = "ALLOW_BACKGROUND_DOWNLOAD_APK";

    /**
     * These paths are not final, so other code can reassign them; each one ends with '/'.
     */
    public static String NEW_APK = "/welvevio/" + AppConstant.PROJECT_NAME + "/.apk/";
    public static String PHOTO_MENU = "/welvevio/" + AppConstant.PROJECT_NAME + "/.photo/";
    public static String PHOTO_SMALL = "/welvevio/" + AppConstant.PROJECT_NAME + "/.photoSmall/";
    public static String PHOTO_HEAD = "/welvevio/" + AppConstant.PROJECT_NAME + "/.photoHead/";
    public static String PHOTO_SCAN = "/welvevio/" + AppConstant.PROJECT_NAME + "/scan/";

    public static String APP_FILE_APK;  //APK包装地址

    public static final String WELVEVIO_IS_FIRST_LAUNCH = "WELVEVIO_IS_FIRST_LAUNCH";

    public static boolean isNeedPersistentLocation = false; // 判断是否要轮询定位
    /**
     * Set only by WelvevioApp.onReceiveLocation with a usable fix; null until then.
     */
    public static BDLocation bdLocation;

    public static final String APP_NAME_DESCRIPTOR = "com.umeng.share";
    public static final String UMENG_SHARE_JSON_FILE_NAME = "umengShare.json";
}
