/*
 * Shared constants for the React Native layer: update file and directory names, broadcast and
 * extra keys, and a request code. The non-final static fields are process-wide settings that other
 * classes overwrite at runtime, so their value depends on when they are read.
 */
package com.welvevio.reactnativelibs;

public class ReactConstant {

    /**
     * Overwritten by WelvevioReactApp.initConfig when config.properties has the isReactDebug key;
     * the ReactNativeHost reads it in getUseDeveloperSupport, so a change only counts if it
     * happens before the host reads it.
     */
    public static boolean IS_REACT_DEBUG = false;//ReactDebug模式
    public static String REACT_UPDATE_URL = "";
    public static String REACT_DOWNLOAD_FILE_URL = "";//下载ReactNative AndroidZIP的地址
    public final static String UPDATE_FILE_PATH = "/react";//根目录
    public final static String UPDATE_FILE_DIR_NAME = "/react/reactAndroid/";//下载目录（包含原增量包目录）
    public final static String UPDATE_FILE_NAME = "/reactAndroid.zip";//下载的ZIP包名称
    public final static String REACT_ZIP_NAME ="reactAndroid.zip";//下载的ZIP包名称
    /**
     * WelvevioReactApp.getJSBundleFile looks for a file of this name in
     * ReactUpdateManager.getReactPath and uses the host's default bundle when it is absent.
     */
    public final static String UPDATE_BUNDLE_FILE = "index.android.bundle";//更新的js文件
    public final static String UPDATE_CONFIG_FILE = "reactConfig.json";//配置文件
    public final static String UPDATE_IMAGE_PATH = "images";//更新的图片目录

    public static final String REACT_UPDATE = "com.welvevio.react.update";

    public static final String GO_REACT_PAGE = "goReactPage";//详情页（广播发送）

    public static final String UPDATE_DOWNLOAD_STATUS = "UPDATE_DOWNLOAD_STATUS";//下载状态：true成功,false失败
    public static final String UPDATE_UNZIP_STATUS = "UPDATE_UNZIP_STATUS";//解压状态：true成功,false失败
    public static final String REACT_UPDATE_SATUS = "REACT_UPDATE_SATUS";//更新状态：true更新成功,false更新失败
    public static final String UPDATE_REACT_VERSION = "UPDATE_REACT_VERSION";//更新版本号
    public static final String UPDATE_REACT_VERSION_NAME = "UPDATE_REACT_VERSION_NAME";//更新版本名称号


    public static final int REACT_PAGE_LOGIN_REQUEST = 10002;
    public static final String WELVEVIO_TITILE_BAR_COLOR = "welvevio_title_bg";


    /**
     * Key that BaseWelvevioReactActivity reads from the launching intent's extras to pick the
     * component to render.
     */
    public final static String COMPONENT_NAME ="componentName";//RN页面组件名字

    public static  String  REACT_NEEXT_ACITVITY_NAME = "";//RN下个页面的ActivityCode
    public final static String IS_REAC_DEBUG_KEY ="IS_REAC_DEBUG_KEY";

    public  static  String  VIDEO_URL = "videoUrl";//视频地址


}
