package com.umeng.update;

// Stands in for Umeng's update dialog button listener.
public interface UmengDialogButtonListener {

    void onClick(int status);
}
