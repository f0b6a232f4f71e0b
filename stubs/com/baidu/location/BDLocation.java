// Stands in for Baidu's location fix; holds the host's fix (WGS-84 as Android gives it, not converted to BD-09).
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final String time;
    private final int locType;
    private final String addrStr;
    private final String city;

    BDLocation(double latitude, double longitude, float radius, float direction, String time, int locType, String addrStr, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.time = time;
        this.locType = locType;
        this.addrStr = addrStr;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Accuracy in metres.
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Bearing in degrees.
     */
    public float getDirection() {
        return direction;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the default time zone.
     */
    public String getTime() {
        return time;
    }

    /**
     * 61 GPS fix, 161 network fix, 62 no fix.
     */
    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }
}
