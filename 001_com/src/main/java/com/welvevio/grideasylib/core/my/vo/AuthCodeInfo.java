/*
 * A serializable request value holding a phone number and a code purpose. It exposes only setters.
 */
package com.welvevio.grideasylib.core.my.vo;

import java.io.Serializable;

/**
 * 发送短信验证码请求，type 为验证码用途（login、register、update_old_phone、update_new_phone）。
 */
public class AuthCodeInfo implements Serializable {

    private String phone;
    private String type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
