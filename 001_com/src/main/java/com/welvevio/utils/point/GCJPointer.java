/*
 * Holds a GCJ-02 coordinate and converts it back to WGS-84. offset maps a WGS-84 point forward to
 * GCJ-02 using a series scaled by the ellipsoid constants A and EE. toExactWGSPointer inverts this
 * numerically by calling offset repeatedly and subtracting the leftover error. The fields are set
 * in the constructor and never changed.
 */
package com.welvevio.utils.point;

/**
 * GCJ-02 坐标（国测局坐标）
 */
public class GCJPointer {

    /** Krasovsky 1940 椭球长半轴与偏心率平方 */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private double latitude;
    private double longitude;

    public GCJPointer(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * GCJ-02 has no closed-form inverse: starting from this point, the WGS-84 guess is moved by
     * the error of its own forward offset until that error is below 1e-9 degrees (at most 30
     * rounds). Points outside China carry no offset and come back unchanged.
     */
    public WGSPointer toExactWGSPointer() {
        // The starting guess is the GCJ point itself. The offset is small, so the first error is
        // about the size of the offset there.
        double wgsLat = latitude, wgsLng = longitude;
        for (int i = 0; i < 30; i++) {
            double[] gcj = offset(wgsLat, wgsLng);
            // The error is how far the guess's forward image lands from the target; subtracting it
            // moves the guess back by about that amount.
            double dLat = gcj[0] - latitude, dLng = gcj[1] - longitude;
            wgsLat -= dLat;
            wgsLng -= dLng;
            // The stop test uses the error of the step just applied, so the returned point has
            // already had one more correction. After 30 rounds the last guess is returned even if
            // it has not converged.
            if (Math.abs(dLat) < 1e-9 && Math.abs(dLng) < 1e-9) {
                break;
            }
        }
        return new WGSPointer(wgsLat, wgsLng);
    }

    /**
     * WGS-84 -> GCJ-02
     */
    private static double[] offset(double lat, double lng) {
        // Outside this box the forward map is the identity. The first error is then 0, so
        // toExactWGSPointer returns its input after one round.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        // x and y are measured from longitude 105, latitude 35, where the polynomial-and-sine
        // series is centered.
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Turns the latitude series from meters into degrees by dividing by the meridian radius of
        // curvature A(1-EE)/magic^1.5 and converting radians to degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // Longitude uses the radius of the parallel, A/sqrt(magic)·cos(lat). The latitude cap in
        // the box check keeps cos well away from 0, so the division stays finite.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }
}
