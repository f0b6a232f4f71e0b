package com.umeng.update;

// Stands in for Umeng's update check listener; status 1 is "no update".
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
