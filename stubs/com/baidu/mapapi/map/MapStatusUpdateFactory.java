package com.baidu.mapapi.map;

// Stands in for Baidu's factory of map status changes.
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
