// Stands in for Baidu's bus line search request; the search stand-in finds nothing, so it keeps nothing.
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {

    public BusLineSearchOption city(String city) {
        return this;
    }

    public BusLineSearchOption uid(String uid) {
        return this;
    }
}
