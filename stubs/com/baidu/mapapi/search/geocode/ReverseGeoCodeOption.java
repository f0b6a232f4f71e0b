package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

// Stands in for Baidu's reverse geocoding request.
public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
