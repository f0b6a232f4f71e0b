/*
 * Plain value object for one React Native static-resource entry: the app-version regex that
 * selects it, the resource version number, a force-update flag and the MD5 of the resource zip.
 */
package com.welvevio.core.update.vo;

import com.welvevio.libs.common.base.BaseVO;

/**
 * @desc 版本管理-ReactNative版本信息
 */
public class ReactInfo extends BaseVO {

    /**
     * 版本正则表达式。当app版本符合正则表达式时，使用该react版本信息
     */
    private String appVersionRegex;

    /**
     * 静态资源版本号
     */
    private int staticVersion;

    /**
     * 是否强制更新
     */
    private boolean forceUpdate;

    /**
     * 静态资源压缩包MD5校验码
     */
    private String zipMD5;

    public String getAppVersionRegex() {
        return appVersionRegex;
    }

    public void setAppVersionRegex(String appVersionRegex) {
        this.appVersionRegex = appVersionRegex;
    }

    public int getStaticVersion() {
        return staticVersion;
    }

    public void setStaticVersion(int staticVersion) {
        this.staticVersion = staticVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getZipMD5() {
        return zipMD5;
    }

    public void setZipMD5(String zipMD5) {
        this.zipMD5 = zipMD5;
    }

    @Override
    public String toString() {
        // Prints every field, with the two strings in single quotes.
        return "ReactInfo{" +
                "appVersionRegex='" + appVersionRegex + '\'' +
                ", staticVersion=" + staticVersion +
                ", forceUpdate=" + forceUpdate +
                ", zipMD5='" + zipMD5 + '\'' +
                '}';
    }

    /**
     * Sets all four fields directly with no checks, so null strings are kept as given.
     */
    public ReactInfo(String appVersionRegex, int staticVersion, boolean forceUpdate, String zipMD5) {
        this.appVersionRegex = appVersionRegex;
        this.staticVersion = staticVersion;
        this.forceUpdate = forceUpdate;
        this.zipMD5 = zipMD5;
    }

    /**
     * Leaves the strings null, the version 0 and the flag false, for callers or parsers that fill
     * it through the setters.
     */
    public ReactInfo() {
    }
}
