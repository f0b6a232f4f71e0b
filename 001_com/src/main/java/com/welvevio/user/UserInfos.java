package com.welvevio.user;

import java.io.Serializable;

/**
 * eID 登录校验结果：code 10000 登录成功（带 userInfo），10001 未注册，10002 需验证，10003/10004 证件问题。
 */
public class UserInfos implements Serializable {

    private int code;
    private UserInfo userInfo;

    public int getCode() {
        return code;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
