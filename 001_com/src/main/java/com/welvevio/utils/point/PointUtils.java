/*
 * Converts a BD-09 point to GCJ-02 by removing a constant offset and correcting radius and angle
 * in polar form; bd09ToWGSP hands that result to GCJPointer.toExactWGSPointer.
 */
package com.welvevio.utils.point;

/**
 * 百度 BD-09 坐标转换
 */
public class PointUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static GCJPointer bd09_To_Gcj02(double bd_lat, double bd_lon) {
        // Longitude becomes x and latitude y, so cos(theta) yields longitude and sin(theta)
        // latitude.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new GCJPointer(gg_lat, gg_lon);
    }

    /**
     * BD-09 -> GCJ-02 -> WGS-84
     */
    public static WGSPointer bd09ToWGSP(double bd_lat, double bd_lon) {
        return bd09_To_Gcj02(bd_lat, bd_lon).toExactWGSPointer();
    }
}
