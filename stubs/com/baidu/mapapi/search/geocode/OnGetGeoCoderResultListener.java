package com.baidu.mapapi.search.geocode;

// Stands in for Baidu's geocoding listener.
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
