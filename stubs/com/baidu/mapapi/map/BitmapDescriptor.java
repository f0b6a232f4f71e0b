// Stands in for Baidu's marker image; the map stand-in draws nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor(int resourceId) {
    }
}
