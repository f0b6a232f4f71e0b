/*
 * A verification-code check request: phone, the code entered and its purpose type. It is
 * write-only through setters and Serializable, so it can be put in an Intent or Bundle.
 */
package com.welvevio.sms;

import java.io.Serializable;

/**
 * 短信验证码校验请求，type 为验证码用途（如 register、update_new_phone）。
 */
public class AuthCode implements Serializable {

    private String phone;
    private String authcode;
    private String type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
