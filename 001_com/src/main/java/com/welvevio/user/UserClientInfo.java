/*
 * Device and app details attached to login and registration requests. It is filled only through
 * setters and is Serializable along with the request that holds it.
 */
package com.welvevio.user;

import java.io.Serializable;

/**
 * 客户端手机信息，随登录、注册一起提交。
 */
public class UserClientInfo implements Serializable {

    private String mobileIdentification;
    private String mobileBrand;
    private String mobileType;
    private String systemVersion;
    private String appVersion;
    private String channelName;
    /**
     * Primitive doubles default to 0.0, so a location that was never set is sent as latitude 0,
     * longitude 0, indistinguishable from a real reading at that point.
     */
    private double lat;
    private double lng;

    public void setMobileIdentification(String mobileIdentification) {
        this.mobileIdentification = mobileIdentification;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
