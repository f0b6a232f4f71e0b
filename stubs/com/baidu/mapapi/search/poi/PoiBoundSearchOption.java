// Stands in for Baidu's in-box place search request; the search stand-in finds nothing, so it keeps nothing.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

public class PoiBoundSearchOption {

    public PoiBoundSearchOption bound(LatLngBounds bound) {
        return this;
    }

    public PoiBoundSearchOption keyword(String keyword) {
        return this;
    }

    public PoiBoundSearchOption pageCapacity(int pageCapacity) {
        return this;
    }
}
