/*
 * Adapts location fixes from a LocationClient into a two-way callback. It sorts each BDLocation by
 * its type code into success or failure and passes the whole location object on.
 */
package com.welvevio.reactnativelibs.core.reactnativebaidumap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 注册到 LocationClient 的定位监听，定位成功或失败交给 ReactLocationCallback
 */
public class BaiduLocationListener implements BDLocationListener {

    private ReactLocationCallback callback;

    public BaiduLocationListener(LocationClient client, ReactLocationCallback callback) {
        this.callback = callback;
        // Registration happens in the constructor, so creating the listener is enough to start
        // receiving fixes from this client.
        client.registerLocationListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Any type code outside the three listed below is reported as a failure, along with the
        // location object for inspection.
        int locType = location.getLocType();
        // 61: GPS定位成功, 161: 网络定位成功, 66: 离线定位成功
        if (locType == 61 || locType == 161 || locType == 66) {
            callback.onSuccess(location);
        } else {
            callback.onFailure(location);
        }
    }

    public interface ReactLocationCallback {
        void onSuccess(BDLocation location);

        void onFailure(BDLocation location);
    }
}
