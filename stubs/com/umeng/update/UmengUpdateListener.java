// Stands in for Umeng's update check listener; status 1 is "no update".
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
