/*
 * Holds the latitude and longitude of one map marker as plain doubles. Both are 0.0 until they are
 * set.
 */
package com.welvevio.grideasylib.core.multitask.vo;

/**
 * 地图上一个标注点的坐标
 */
public class LocationVO {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
