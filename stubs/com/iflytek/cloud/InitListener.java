package com.iflytek.cloud;

// Stands in for iFlytek's engine start-up listener.
public interface InitListener {

    void onInit(int code);
}
