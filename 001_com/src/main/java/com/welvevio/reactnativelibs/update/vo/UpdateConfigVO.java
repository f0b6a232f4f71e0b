/*
 * Holds one React update configuration: version name and code, MD5 values for the bundle and for
 * the zip, and a list of ImageVO entries, with plain getters, setters and two constructors.
 */
package com.welvevio.reactnativelibs.update.vo;

import com.welvevio.common.base.BaseVO;

import java.util.ArrayList;

/**
 * react更新配置类
 */
public class UpdateConfigVO extends BaseVO {

    private String versionName;   // 版本号
    /**
     * An int, so a configuration built with the no-arg constructor and never set reports version
     * code 0.
     */
    private int versionCode;      // 版本码
    private String bundleMD5;     // Bundle的MD5
    private String zipMD5;        // zip的MD5
    private ArrayList<ImageVO> images;  // 图片集合

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getBundleMD5() {
        return bundleMD5;
    }

    public void setBundleMD5(String bundleMD5) {
        this.bundleMD5 = bundleMD5;
    }

    public ArrayList<ImageVO> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageVO> images) {
        this.images = images;
    }

    public String getZipMD5() {
        return zipMD5;
    }

    public void setZipMD5(String zipMD5) {
        this.zipMD5 = zipMD5;
    }

    /**
     * Sets four of the five fields; zipMD5 stays null until setZipMD5 is called.
     */
    public UpdateConfigVO(String versionName, int versionCode, String bundleMD5, ArrayList<ImageVO> images) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.bundleMD5 = bundleMD5;
        this.images = images;
    }

    /**
     * Leaves every field at its default (null strings and list, versionCode 0) for filling through
     * the setters.
     */
    public UpdateConfigVO() {
    }

    @Override
    public String toString() {
        // Prints versionName, versionCode, bundleMD5 and images; zipMD5 does not appear in this
        // text.
        return "UpdateConfigVO{" +
                "versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", bundleMD5='" + bundleMD5 + '\'' +
                ", images=" + images +
                '}';
    }
}
