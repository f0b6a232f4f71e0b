/*
 * A WGS-84 point set once in the constructor and read through two getters;
 * GCJPointer.toExactWGSPointer produces it.
 */
package com.welvevio.utils.point;

/**
 * WGS-84 坐标（GPS、geo: 协议使用）
 */
public class WGSPointer {

    private double latitude;
    private double longitude;

    public WGSPointer(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
