/*
 * Application class that, on creation, starts the Baidu map SDK, sets analytics debug mode, and
 * sets up one location client, push messaging and file upload. Location fixes arrive through the
 * MapListener callback, which stores a usable fix in AppConstants.bdLocation and then notifies a
 * single registered LocationListener. Other code reaches the running client through
 * getLocationUtils and updateLocation.
 */
package com.welvevio;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.welvevio.common.map.LocationUtils;
import com.welvevio.common.map.MapListener;
import com.welvevio.common.umeng.message.PushMessageManager;
import com.welvevio.core.upload.FileUploadManager;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.BaseApplication;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.utils.WelvevioConfigUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述:项目相关初始化操作
 */
public class WelvevioApp extends BaseApplication implements MapListener {
    private LocationUtils locationUtils; // 定位相关

    private LocationListener locationListener;

    @Override
    public void onCreate() {
        // The map SDK is initialized before startLocation, and push and upload setup follow the
        // start of location.
        super.onCreate();
        //Baidu Map function initialize
        SDKInitializer.initialize(getApplicationContext());
        //umeng debug mode follows AppConstant.IS_DEBUG
        MobclickAgent.setDebugMode(AppConstant.IS_DEBUG);

        startLocation();

        initPushMessage(); // 初始化推送消息

        // 初始化阿里云上传
        FileUploadManager.initALiYunFile(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //突破Android65535问题
        MultiDex.install(this);
    }

    /**
     * 描述:初始化推送消息
     */
    private void initPushMessage() {
        PushMessageManager pushMessageManager = PushMessageManager.getInstance();

        pushMessageManager.initPushMessage(getApplicationContext());

        pushMessageManager.setMessgeCallBack(new PushMessageManager.MessgeCallBack() {

            public void addMessage(Context context) {
            }

            public void handMessage(Context context, String messageExtra) {
                if (!StringUtils.isEmpty(messageExtra)) {
                }
            }
        });
    }

    /**
     * 描述:开启并初始化定位
     */
    private void startLocation() {
        // The null check makes repeat calls no-ops, so only one LocationUtils exists; this app is
        // set as its MapListener before start is called.
        if (null == locationUtils) {
            locationUtils = new LocationUtils(getApplicationContext());
            locationUtils.init();
            locationUtils.setMapListener(this);
            locationUtils.start();
        }
    }

    /**
     * 描述:需要更新定位信息时调用
     */
    public void updateLocation() {
        // Does nothing if location was never started.
        if (null != locationUtils) {
            locationUtils.updateLocation();
        }
    }

    @Override
    protected void initConfig() {
        WelvevioConfigUtils.handleConfig(this);
    }

    /**
     * 描述:开启定位后获取地址信息
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // A fix is kept only when both coordinates differ from Double.MIN_VALUE; otherwise
        // AppConstants.bdLocation keeps its previous value, which may still be null.
        if (location != null && location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
            AppConstants.bdLocation = location;
            LogUtils.d("longitude=" + location.getLongitude() + " latitude=" + location.getLatitude() + " address=" + location.getAddrStr() + " city=" + location.getCity());
        }
        // The listener is notified even for rejected fixes, so it should read
        // AppConstants.bdLocation rather than assume the fix is fresh.
        if (locationListener != null) {
            locationListener.getLocationInfo();
        }
    }

    /**
     * 定位服务
     */
    public LocationUtils getLocationUtils() {
        return locationUtils;
    }

    public static interface LocationListener {
        void getLocationInfo();
    }

    /**
     * Holds one listener; a new call replaces the previous one, and null stops notifications.
     */
    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

}
