package com.baidu.mapapi.map;

// Stands in for Baidu's factory of marker images.
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
