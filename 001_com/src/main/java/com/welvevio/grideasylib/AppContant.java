/*
 * Collects app-wide constants: preference key names, list paging sizes, identity-scan step
 * numbers, the external identity app's package and APK details, SuperMap path fragments, and the
 * folder paths covered in the class comment. Most entries are final. APP_DOMAIN, EXTRA_URL, the
 * debug URLs, the web-view strings and most folder paths are plain statics that can be reassigned
 * at run time; App.initConfig writes EXTRA_URL from the extraUrl entry of config.properties.
 * IS_DEBUG_KEY and SERVER_URL_ROOT_KEY name preferences read by App.initConfig, and USER_NAME and
 * USER_INFO name preferences read by AppUserManager.
 */
package com.welvevio.grideasylib;

import android.os.Environment;

/**
 * The folder paths below are concatenated once, when this class is initialized, from
 * PROJECT_NAME's initial value. For example, PHOTO_MENU is "/welvevio/special_caiji/.photo/".
 * Assigning PROJECT_NAME later leaves all of them unchanged. EID_APK_PATH is fixed the same way
 * from the external storage directory at class load. App.initConfig copies PHOTO_MENU and NEW_APK
 * into AppConstants.
 */
public class AppContant {

    /**
     * 服务器根路径
     */
    public static String APP_DOMAIN;
    /**
     * 是否包含包名协议
     */
    public static final String PROTOCOL_NAME = "PROTOCOL_NAME";

    /**
     * 测试环境
     */
    public static String APP_DEBUG_URL = "";
    /**
     * 测试环境-资源（图片、xml）
     */
    public static String APP_DEBUG_RESOURECE_URL = "";
    /**
     * These are non-final, so the values here are only initial ones and can be replaced at run
     * time.
     */
    public static String webViewSchemeMsg = "http";
    public static String webViewSchemeWebsite = "https";
    public static String webViewData = "www.app-host.example";
    public static String webViewData2 = "r.app-host.example";

    /**
     * The string value equals the constant's own name, as it does for most keys in this class.
     */
    public static final String WEB_VIEW_DEBUG_URL = "WEB_VIEW_DEBUG_URL";//是否为调试

    /**
     * 提取码服务器地址
     */
    public static String EXTRA_URL;

    /**
     * Key names whose values equal the constant names; the trailing comments say which setting
     * each flag stands for.
     */
    public static final String ALLOW_BACKGROUND_DOWNLOAD_APK = "ALLOW_BACKGROUND_DOWNLOAD_APK";//是否允许后台下载apk
    public static final String ALLOW_SELF_MOTION_CLEAR_FILE = "ALLOW_SELF_MOTION_CLEAR_FILE";//是否允许自动清理文件

    /**
     * 升级时的版本号key
     */
    public static final String VERSION_CODE_KEY = "VERSION_CODE_KEY";
    /**
     * 项目名称
     */
    public static String PROJECT_NAME = "special_caiji";
    /**
     * Preference key read by App.initConfig; when present, its saved boolean overrides the isDebug
     * entry of config.properties.
     */
    public static final String IS_DEBUG_KEY = "IS_DEBUG_KEY";
    /**
     * A separate key from IS_DEBUG_KEY; App.initConfig does not read it.
     */
    public static final String LOGIN_SSZID_DEBUG = "LOGIN_SSZID_DEBUG";//是否为调试


    //---------------------------------------------------------------ActivitySzzOpenActivity---------------------------------------------------------------------


    /**
     * push时登录成功的广播
     */
    public static final String ACTION_MESSAGE_UPDATE = "com.welvevio.suishouzhuan.message.update";
    /**
     * 随手赚 - 当前赚项目Key值
     */
    public static final String IS_CURRENT_EARN_MONEY_FIRST = "IS_CURRENT_EARN_MONEY_FIRST";
    /**
     * 随手赚 - 友盟绑定Key值
     */
    public static final String UMENG_BIND_KEY = "userId";
    /**
     * 随手赚  - 用户是否登录
     */
    public static final String IS_LOGIN = "isLogin";
    /**
     * 随手赚 - 用户是否已触屏
     */
    public static final String IS_TOUCH = "isTouch";
    /**
     * 随手赚 - 上一次退出的登录时间
     */
    public static final String LOGIN_TIME = "LOGIN_TIME";
    /**
     * 随手赚 - 获取token
     */
    public static final String PASSWORD_KEY = "PASSWORD_KEY";

    /**
     * 随手赚 - 是都更新登录
     */
    public static final String IS_NEW_VERSION = "IS_NEW_VERSION";
    /**
     * 随手赚 - 用户的手机
     */
    public static final String USER_NAME = "USER_NAME";
    /**
     * 随手赚 - 用户手机的密码
     */
    public static final String PASSWORD = "PASSWORD";
    /**
     * 随手赚 - 用户信息
     */
    public static final String USER_INFO = "USER_INFO";
    /**
     * 随手赚 - 用户定位城市
     */
    public static final String CITY = "CITY";

    /**
     * 随手赚 - 评论内容
     */
    public static final String COMMENT_CONTENT = "COMMENT_CONTENT";
    /**
     * 随手赚 - 服务器根路径
     */
    public static final String SERVER_URL_ROOT_KEY = "SERVER_URL_ROOT_KEY";
    /**
     * 随手赚单点登录根路径
     */
    public static final String SERVER_LOGIN_CAS_URL_ROOT_KEY = "SERVER_LOGIN_CAS_URL_ROOT_KEY";
    /**
     * 评论点赞的最大条数
     */
    public static final int COMMENT_LENGTH = 15;
    /**
     * 每页显示的最大条数
     */
    public static final int PAGE_NUMBER = 10;
    /**
     * 对用户的控制 - 第一个单独的页面
     */
    public static final String FIRST_PAGE_TYPE = "FIRST_PAGE_TYPE";
    /**
     * 用户是否点击了 特等奖页面
     */
    public static final String IS_SPECIAL_LEVEL_CLICKED = "IS_SPECIAL_LEVEL_CLICKED";
    /**
     * 用户是否点击了我的奖品页面
     */
    public static final String IS_MY_GIFT_CLICKED = "IS_MY_GIFT_CLICKED";
    /**
     * 用户是否点击了帮助页面
     */
    public static final String IS_HELPER_CLICKED = "IS_HELPER_CLICKED";

    /**
     * 缓存包含列表的页码的RMS的Key值
     */
    public static final String INDEX_INFO_DATA = "INDEX_INFO_DATA";

    /**
     * 用户任务详情页面详情数据由第一页跳转而来
     */
    public static final String TASK_DETAIL_PAGE_TYPE = "TASK_DETAIL_PAGE_TYPE";
    public static final String FIRST_RANK_PAGE = "FIRST_RANK_PAGE";
    /**
     * 上传图片路径
     */
    public static final String UPLOAD_PICTURES_PATH = "UPLOAD_PICTURES_PATH";


    //---------------------------------------------------------------Task---------------------------------------------------------------------

    /**
     * 会话ID前缀
     */
    public static final String SSZID_INDEX = "JSESSIONID=";
    /**
     * 刷新列表
     */
    public static final int LIST_STATUS_REFRESH = 1;

    /**
     * 加载列表
     */
    public static final int LIST_STATUS_LOADMORE = 2;
    /**
     * 每次获取的项目的数目
     */
    public static final int LIST_PAGE_SIZE = 10;
    /**
     * 评论类型单村评论
     */
    public static final int BIZ_TYPE_VILLAGE_COMMENT = 4;
    /**
     * 距离
     */
    public static final int DISTANCE = 100;

    /**
     * 图片服务器地址Key
     */
    public static final String SERVER_IMAGE_URL_KEY = "SERVER_IMAGE_URL_KEY";

    public static final int UNIT_NAME_LENGTH = 8;
    /**
     * 用户所在的省份
     */
    public static final String PROVINCE = "PROVINCE";
    /**
     * 栅格点 数字
     */
    public static final int TYPE_NUMBERS = 0;
    /**
     * 栅格点  字母
     */
    public static final int TYPE_LETTER = 1;
    /**
     * 栅格点  其他
     */
    public static final int TYPE_OTHER = 2;

    /**
     * 提取文件路径
     */
    public static String EXTRA_FILE = "/welvevio/" + PROJECT_NAME + "/.extra/";
    /**
     * 升级地址 (APK_ADDR -----》 /welvevio/PROJECT_NAME/.apk/)
     */
    public static String NEW_APK = "/welvevio/" + PROJECT_NAME + "/.apk/";
    /**
     * 拍照地址(FILE_SAVE_PATH)
     */
    public static String PHOTO_MENU = "/welvevio/" + PROJECT_NAME + "/.photo/";
    /**
     * 拍照图片缩略图地址(FILE_SAVE_PATH)
     */
    public static String PHOTO_SMALL = "/welvevio/" + PROJECT_NAME + "/.photoSmall/";
    /**
     * 拍头像图片
     */
    public static String PHOTO_HEAD = "/welvevio/" + PROJECT_NAME + "/.photoHead/";
    /**
     * 注册推送唯一码存储
     */
    public static String PUSH_CODE = "/welvevio/" + PROJECT_NAME + "/.pushCode/";
    /* 图库相册*/
    public static String PHOTO_GALLERY = "/welvevio/" + PROJECT_NAME + "/.gallery/";
    /**
     * 评论图片(FILE_SAVE_PATH)
     */
    public static final String PHOTO_COMMENT = "/welvevio/" + PROJECT_NAME + "/.comment/";
    /**
     * 截屏图片
     */
    public static final String SCREEN_PIC = "/welvevio/" + PROJECT_NAME + "/.screenshots/";
    /**
     * 任务列表  - state = 1
     */
    public static final int TASK_BASE = 1;
    /**
     * 任务列表  - state = 2
     */
    public static final int TASK_BUILDING = 2;
    /*
    身份证扫描，第一步：点击‘开始扫描’按钮跳转到外置二代证
    * 第二步：确认信息页跳转、外置二代证读卡不成功跳转
    * 第三步：未识别人现场采集
    * 第四步：采集提交成功，身份证识别后的人员姓名、性别、手机号*/
    /**
     * 识别身份证第一步
     */
    public static final int STEP_TASK_FIRST = 1;
    /**
     * 识别身份证第二步
     */
    public static final int STEP_TASK_SECOND = 2;
    /**
     * 识别身份证第三步
     */
    public static final int STEP_TASK_THIRD = 3;
    /**
     * 识别身份证第四步
     */
    public static final int STEP_TASK_FOURTH = 4;
    /**
     * 识别身份证总步数
     */
    public static final int STEP_TASK_LAST = 4;

    /**
     * 二代证
     */
    public static  final   String EID_PACKAGE="com.quasavik.eid";
    /**
     * Written out as EID_PACKAGE plus ".Read" rather than built from it, so changing EID_PACKAGE
     * does not update this name.
     */
    public static  final   String EID_PACKAGE_RECOGNITION="com.quasavik.eid.Read";

    /**
     * 二代证安装包文件名
     * */
    public static  final String EID_APK_NAME="test.apk";
    /**
     * 二代证地址
     * */
    public static  final String EID_APK_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/welvevio/eid/";


    //---------------------------------------------------------------文件夹路径---------------------------------------------------------------------
    /**
     * 设置SuperMap产品缓存路径，该路径可更改,null为沙盒
     * */
    public final static String SUPERMAP_CACHE_PATH = "/SuperMap/WebCache/";
    /**
     * 设置SuperMap产品临时文件路径，该路径可更改,null为沙盒
     * */
    public final static String SUPERMAP_TEMP_PATH = "/SuperMap/temp/";
    /**
     * 设置SuperMap产品授权路径，该路径可更改
     * */
    public final static String SUPERMAP_LICENSE_PATH = "/SuperMap/license/";
    /**
     * 设置SuperMap服务端发布地址，该地址可更改
     * */
    public static final String SUPERMAP_SERVER_PATH = "/SuperMap/data/mzsq/gydata.smwu";
}
