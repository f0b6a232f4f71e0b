/*
 * A registration request. mobile, password and authcode have no setters, so they get values only
 * when the fields themselves are filled; the two setters add the head image URL and device
 * details.
 */
package com.welvevio.user;

import java.io.Serializable;

/**
 * 注册信息。由注册页面（JS）给出的 JSON 解析而来，补上头像地址和手机信息后再提交；
 * mobile、password、authcode 是注册页面从原生端拿到的键。
 */
public class RegiterUser implements Serializable {

    private String mobile;
    private String password;
    private String authcode;
    private String headUrl;
    private UserClientInfo userClientInfo;

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setUserClientInfo(UserClientInfo userClientInfo) {
        this.userClientInfo = userClientInfo;
    }
}
