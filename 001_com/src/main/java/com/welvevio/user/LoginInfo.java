/*
 * A login request holding username, password, verification code and device details. It is written
 * only through setters; UserClientInfo is Serializable too, so the whole object serializes
 * together.
 */
package com.welvevio.user;

import java.io.Serializable;

/**
 * 登录请求，password 为 RSA 加密后的密文。
 */
public class LoginInfo implements Serializable {

    private String username;
    private String password;
    private String authCode;
    private UserClientInfo userClientInfo;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setUserClientInfo(UserClientInfo userClientInfo) {
        this.userClientInfo = userClientInfo;
    }
}
