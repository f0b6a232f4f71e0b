// Stands in for Baidu's in-city place search request; the search stand-in finds nothing, so it keeps nothing.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    public PoiCitySearchOption city(String city) {
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        return this;
    }
}
