// Stands in for Baidu's place record in search results.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public enum POITYPE {
        BUS_LINE, SUBWAY_LINE
    }

    public String name;
    public String address;
    public LatLng location;
    public String uid;
    public POITYPE type;
}
