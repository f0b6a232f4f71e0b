// Stands in for Baidu's reverse geocoding request; the search stand-in finds nothing, so it keeps nothing.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
