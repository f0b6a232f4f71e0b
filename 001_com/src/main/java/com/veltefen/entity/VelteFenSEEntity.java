package com.veltefen.entity;

import android.net.Uri;

import com.welvevio.libs.AppConstant;

/**
 * Where the card readers reach the eID service: the host and port of the configured server
 * (AppConstant.SERVER_URL_ROOT, from config.properties), and the service's root certificate.
 */
public class VelteFenSEEntity {

    /**
     * eID root CA certificate (DER). It is not part of these sources, so it stays null until set.
     */
    public static byte[] CACERT;

    public String getIp() {
        return Uri.parse(AppConstant.SERVER_URL_ROOT).getHost();
    }

    public int getPort() {
        return Uri.parse(AppConstant.SERVER_URL_ROOT).getPort();
    }
}
