// Stands in for iFlytek's engine start-up listener.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
