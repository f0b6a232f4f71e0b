package com.baidu.location;

// Stands in for Baidu's location listener: receives each fix a LocationClient reports.
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
