/*
 * Builds the default Bundle for React Native pages, holding only the server root address under the
 * key url.
 */
package com.welvevio.reactnativelibs;

import android.os.Bundle;

import com.welvevio.libs.AppConstant;

/**
 * ReactNative管理对象
 */
public class ReactNativeManager {

    /**
     * 获取默认参数
     * @return 包含服务器根地址的Bundle
     */
    public static Bundle getDefaultBundle(){
        Bundle bundle = new Bundle();
        bundle.putString("url", AppConstant.SERVER_URL_ROOT);

        return bundle;
    }
}
