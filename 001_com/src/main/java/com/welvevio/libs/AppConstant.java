/*
 * Holds process-wide static settings, fixed preference keys, broadcast actions and network error
 * codes. Most fields are public and mutable, so a project fills them in at startup.
 * BaseApplication writes ISSD_ENOUGH, uses PROJECT_NAME as the log tag and logs the server roots.
 */
package com.welvevio.libs;

public class AppConstant {
    /**
     * Mutable and defaults to 0 until a project assigns it.
     */
    public static int APP_ID = 0;

    public static boolean IS_DEBUG = false;
    public static boolean IS_ALLOW_BACKGROUND_DOWNLOAD = true; // 允许后台下载线程
    public static boolean IS_ALLOW_SELF_MOTION_CLEAR_FILE = false; // 是否自动清理缓存数据

    /**
     * Defaults to off, so nothing is printed through Logger until a project sets this to true.
     */
    public static boolean IS_SHOW_LOG = false; // 日志开关,默认是关闭
    public static String DEFAULT_TAG = "welvevio";

    /**
     * BaseApplication.onCreate sets this to true when FileUtils reports at least 10 of free space,
     * logged as megabytes.
     */
    public static boolean ISSD_ENOUGH = false;
    public static boolean IS_DOWNLOADING = false; // 是否正在下载
    public static boolean IS_DOWNLOADING_VERSION = false; // 是否正在下载最新安装包
    public final static String SSZID_INDEX = "SSZID=";

    /**
     * About Broadcast
     */
    public static final String ACTION_FOREGROUND = "com.welvevio.app.foreground"; // 应用恢复到前台时发送的广播
    public static final String ACTION_BACKGROUND = "com.welvevio.app.background"; // 应用退到后台时发送的广播

    /**
     * Project BaseConfig
     */
    public static String PROJECT_NAME = ""; // 项目名称

    /**
     * BaseApplication.onCreate logs this and SERVER_RESOUCE_URL after initConfig has run, so
     * values assigned there appear in the startup log.
     */
    public static String SERVER_URL_ROOT = ""; // 服务器地址 动态变换， 有的项目只需要修改这个地址
    public static String SERVER_LOGIN_CAS_URL_ROOT = ""; // 统一登录服务器地址
    public static String SERVER_RESOUCE_URL = ""; // 资源服务器地址
    public static String SERVER_RESOUCE_NEW_URL = ""; // 资源服务器地址(最新的api接口)
    public static String SERVER_BUNDLE_URL = ""; // 商城服务器地址
    public final static String IS_DEBUG_KEY = "IS_DEBUG_KEY";
    public final static String USER_AUTH_CODE = "USER_AUTH_CODE"; // 授权码
    public final static String SERVER_URL_ROOT_KEY = "SERVER_URL_ROOT_KEY";
    public final static String VERSION_CODE_KEY = "VERSION_CODE_KEY"; // 当前apk版本号
    /**
     * 网络错误提示
     */
    public static final int NO_CONNECTION_ERROR = 3100;
    public final static int SOCKET_TIMEOUT = 10000;
    public final static int PARSE_ERROR = 3101;
}
