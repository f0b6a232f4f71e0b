/*
 * Reports the SDK version as a fixed string.
 */
package com.veltefen.sdk;

/**
 * 授权服务功能类SDK
 *
 **/

public class VelteFenSESDK {

    /**
     * SDK 版本信息返回
     */
    public static String getSDKVersion() {
        return "1.0.0";
    }

}
