/*
 * Serves as the process-wide Application. It installs MultiDex on attach, then onCreate sets up
 * the Baidu map SDK, speech, ARouter, location, push, file upload and update handling. initConfig
 * reads config.properties from assets into static fields of AppConstant, AppContant, AppConstants
 * and ReactConstant, and saved preferences override some of those entries. The embedded
 * ReactNativeHost registers the native packages and prefers a downloaded JS bundle over the
 * packaged one. Location fixes flow from LocationUtils into onReceiveLocation, which stores
 * accepted ones in AppConstants.bdLocation and notifies one optional LocationListener.
 */
package com.welvevio.grideasylib;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.AppConstants;
import com.welvevio.common.map.LocationUtils;
import com.welvevio.common.map.MapListener;
import com.welvevio.common.umeng.message.PushMessageManager;
import com.welvevio.core.update.VersionManager;
import com.welvevio.core.upload.FileUploadManager;
import com.welvevio.grideasylib.core.multitask.react.common.CommPackage;
import com.welvevio.grideasylib.core.multitask.react.common.LocationPackage;
import com.welvevio.grideasylib.core.multitask.react.common.UserPackage;
import com.welvevio.grideasylib.core.multitask.react.date.ReactDatePackage;
import com.welvevio.grideasylib.core.multitask.react.image.ImagePickerPackage;
import com.welvevio.grideasylib.core.multitask.react.image.UploadFilePackage;
import com.welvevio.grideasylib.core.multitask.react.sound.IFVoicePackage;
import com.welvevio.grideasylib.core.multitask.react.sound.RNAudioRecorderPackage;
import com.welvevio.grideasylib.core.multitask.react.sound.RNSoundPackage;
import com.welvevio.grideasylib.core.multitask.react.task.CardNfcPackage;
import com.welvevio.grideasylib.core.multitask.react.task.TaskPackage;
import com.welvevio.grideasylib.core.multitask.react.zxing.ZxingPackage;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.BaseApplication;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.reactnativelibs.ReactConstant;
import com.welvevio.reactnativelibs.update.ReactUpdateManager;
import com.welvevio.reactnativelibs.utils.ArouterSwitchActivityUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.iflytek.cloud.SpeechUtility;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.annotation.Nullable;

/**
 * 类描述：App
 */
public class App extends BaseApplication implements MapListener, ReactApplication {
    private LocationListener locationListener;

    private static final String CONFIG_FILE_NAME = "config.properties";
    private LocationUtils locationUtils;

    private boolean isActive = true;

    /** 选图模块的权限结果由 RN 页面经它转交 */
    private final ImagePickerPackage imagePickerPackage = new ImagePickerPackage();

    /**
     * Built together with the App instance; getUseDeveloperSupport reads
     * ReactConstant.IS_REACT_DEBUG on each call instead of capturing it, so it reflects whatever
     * initConfig last stored.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return ReactConstant.IS_REACT_DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Reuses the imagePickerPackage field rather than a new instance, so
            // getImagePickerPackage hands out the same object this host registers.
            return Arrays.asList(
                    new MainReactPackage(),
                    new ReactDatePackage(),
                    imagePickerPackage,
                    new CommPackage(),
                    new RNAudioRecorderPackage(),
                    new RNSoundPackage(),
                    new IFVoicePackage(),
                    new TaskPackage(),
                    new CardNfcPackage(),
                    new UserPackage(),
                    new UploadFilePackage(),
                    new ZxingPackage(),
                    new LocationPackage()


            );
        }

        // Empty body, so calling clear() on this host runs none of the base class's teardown.
        @Override
        public void clear() {

        }

        @Nullable
        @Override
        protected String getJSBundleFile() {
            // 优先使用已下载的bundle文件
            File file = FileUtils.createFile(ReactUpdateManager.getReactPath(getApplicationContext()), "index.android.bundle");
            // Example: if the React update directory holds index.android.bundle, its absolute path
            // is returned and that bundle is loaded; if not, the choice is left to the base class.
            return file.exists() ? file.getAbsolutePath() : super.getJSBundleFile();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ReactUpdateManager.handleVersion(getApplicationContext());
        SDKInitializer.initialize(getApplicationContext());
        // 设置你申请的应用appid
        SpeechUtility.createUtility(App.this, "appid=YOUR_IFLYTEK_APP_ID");
        //阿里ARouter
        ARouter.init(App.this);

        //开启定位
        startLocation();
        //推送
        initPushMessage();

        //初始化阿里云上传文件oss
        FileUploadManager.initALiYunFile(this);
        VersionManager.initAppUpdateFile(this);
        ReactUpdateManager.initReactUpdateFile(this);
    }

    @Override
    protected void initLogger() {
        //添加日志配置文件
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag(AppConstant.PROJECT_NAME)   // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build();
        // The global tag is AppConstant.PROJECT_NAME as it stands when initLogger runs; assigning
        // that field later does not retag this adapter.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Ignores priority and tag and reads AppConstant.IS_SHOW_LOG on every call, so
                // setting that flag, as initConfig does from isLog, switches all log output on or
                // off at run time.
                return AppConstant.IS_SHOW_LOG;
            }
        });
    }

    /**
     * 初始化推送
     */
    private void initPushMessage() {
        PushMessageManager pushMessageManager = PushMessageManager.getInstance();
        pushMessageManager.initPushMessage(getApplicationContext());
        // handMessage opens the page for a non-empty url through ArouterSwitchActivityUtils and
        // ignores an empty one; addMessage does nothing.
        pushMessageManager.setMessgeCallBack(new PushMessageManager.MessgeCallBack() {
            @Override
            public void handMessage(Context context, String url) {
                if (!StringUtils.isEmpty(url)) {
                    ArouterSwitchActivityUtils.switchActivity(context, url);
                }
            }

            @Override
            public void addMessage(Context context) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after super.attachBaseContext and before onCreate, so classes in
        // secondary dex files can load by the time onCreate starts.
        MultiDex.install(this);
    }

    //------------------------------------------------------百度定位----------------------------------------------------------

    /**
     * 开始百度定位
     */
    private void startLocation() {
        // The null check turns repeat calls into no-ops; on the first call the listener is
        // registered before start().
        if (locationUtils == null) {
            locationUtils = new LocationUtils(getApplicationContext());
            locationUtils.init();
            locationUtils.setMapListener(this);
            locationUtils.start();
        }
    }

    /**
     * 刷新百度定位
     */
    public void updateLocation() {
        if (locationUtils != null) {
            locationUtils.updateLocation();
        }
    }

    /**
     * Order matters: IS_DEBUG has to be settled before the server URL branch below reads it.
     */
    @Override
    protected void initConfig() {

        //需要持续定位，定位结果存入 AppConstants.bdLocation
        AppConstants.isNeedPersistentLocation = true;

        Properties properties = FileUtils.getFromAssets(this, CONFIG_FILE_NAME);
        if (properties == null || properties.isEmpty()) {
            //assets 目录获取配置文件
            properties = FileUtils.getFromAssets(this, CONFIG_FILE_NAME);
            // Returning here skips every assignment below and leaves all these static fields at
            // their prior values.
            if (properties == null) {
                return;
            }
        }
        // Boolean.parseBoolean yields true only for "true" in any letter case; a missing key gives
        // null and so false, which turns logging off.
        AppConstant.IS_SHOW_LOG = Boolean.parseBoolean(properties.getProperty("isLog"));
        /**
         * 其他url
         */
        AppContant.EXTRA_URL = properties.getProperty("extraUrl");

        /**
         * 是否为测试环境
         */
        if (SharedPreferencesData.getInstance().contains(AppContant.IS_DEBUG_KEY)) {
            // A saved IS_DEBUG_KEY preference takes precedence over the file's isDebug entry,
            // whatever either one holds.
            AppConstant.IS_DEBUG = SharedPreferencesData.getInstance().getBoolean(AppContant.IS_DEBUG_KEY, false);
        } else {
            AppConstant.IS_DEBUG = Boolean.parseBoolean(properties.getProperty("isDebug"));
        }

        AppConstant.PROJECT_NAME = properties.getProperty("fileCatalog");
        // The AppConstant.PROJECT_NAME assigned just above belongs to another class;
        // AppContant.PHOTO_MENU was built from AppContant's own PROJECT_NAME and is unaffected.
        AppConstants.PHOTO_MENU = AppContant.PHOTO_MENU;

        LogUtils.d("AppConstants.PHOTO_MENU===" + AppConstants.PHOTO_MENU);

        //测试环境下优先使用保存的服务器地址
        if (AppConstant.IS_DEBUG&& SharedPreferencesData.getInstance().contains(AppContant.SERVER_URL_ROOT_KEY)) {
            // Debug mode with a saved root sets both the API root and the resource URL to the
            // saved value. In every other case both come from the file's resourceUrl and url
            // entries, so a non-debug run always uses the file.
            AppConstant.SERVER_URL_ROOT = SharedPreferencesData.getInstance().getString(AppContant.SERVER_URL_ROOT_KEY, "");
            AppConstant.SERVER_RESOUCE_URL = AppConstant.SERVER_URL_ROOT;
        } else {
            AppConstant.SERVER_RESOUCE_URL = properties.getProperty("resourceUrl");
            AppConstant.SERVER_URL_ROOT = properties.getProperty("url");
        }

        // Uses the same precedence as IS_DEBUG: when the literal preference key IS_REAC_DEBUG_KEY
        // is present, it overrides the file's isReactDebug entry.
        if (SharedPreferencesData.getInstance().contains("IS_REAC_DEBUG_KEY")) {
            ReactConstant.IS_REACT_DEBUG = SharedPreferencesData.getInstance().getBoolean("IS_REAC_DEBUG_KEY", false);
        } else {
            ReactConstant.IS_REACT_DEBUG = Boolean.parseBoolean(properties.getProperty("isReactDebug"));
        }

        /**
         * 版本更新
         */
        AppConstants.APP_FILE_APK = AppContant.NEW_APK;

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A fix is kept only if it is non-null and neither its latitude nor its longitude equals
        // Double.MIN_VALUE; otherwise AppConstants.bdLocation keeps the previous fix. The listener
        // is called either way, so it may see an unchanged location.
        if (location != null && location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
            AppConstants.bdLocation = location;
        }
        if (locationListener != null) {
            locationListener.getLocationInfo();
        }
    }

    public ImagePickerPackage getImagePickerPackage() {
        return imagePickerPackage;
    }

    public LocationUtils getLocationUtils() {
        return locationUtils;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public interface LocationListener {
        public void getLocationInfo();
    }

    //------------------------------------------------------百度定位结束----------------------------------------------------------


    public boolean isActive() {
        return isActive;
    }


    public void setActive(boolean active) {
        isActive = active;
    }


    /**
     * Returns the one host created with this App, so every caller shares a single React setup.
     */
    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
