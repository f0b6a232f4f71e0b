// Stands in for Baidu's screen/map projection: Web Mercator, 256 px tiles, the map status's centre at the view's middle.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final int width;
    private final int height;
    private final MapStatus status;

    Projection(int width, int height, MapStatus status) {
        this.width = width;
        this.height = height;
        this.status = status;
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double x = (status.target.longitude + 180) / 360 * size + point.x - width / 2.0;
        double y = mercatorY(status.target.latitude) * size + point.y - height / 2.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, x / size * 360 - 180);
    }

    /**
     * Package-private here, unlike Baidu's public toScreenLocation, so app code cannot convert a
     * coordinate to a screen point.
     */
    Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        double x = (latLng.longitude - status.target.longitude) / 360 * size + width / 2.0;
        double y = (mercatorY(latLng.latitude) - mercatorY(status.target.latitude)) * size + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private double worldSize() {
        return 256 * Math.pow(2, status.zoom);
    }

    /**
     * 0 at the north edge of the world, 1 at the south edge.
     */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
