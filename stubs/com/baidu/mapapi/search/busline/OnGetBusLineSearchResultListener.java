package com.baidu.mapapi.search.busline;

// Stands in for Baidu's bus line search listener.
public interface OnGetBusLineSearchResultListener {

    void onGetBusLineResult(BusLineResult result);
}
