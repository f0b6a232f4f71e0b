// Stands in for Baidu's factory of marker images.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
