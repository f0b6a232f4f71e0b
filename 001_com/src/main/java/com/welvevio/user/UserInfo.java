/*
 * The logged-in user's profile as read from server JSON. Of all its fields, only phone and iconUrl
 * can be changed after loading. toString turns the whole object back into JSON with Gson; since
 * field names match keys, Gson can parse that output back into an equal UserInfo.
 */
package com.welvevio.user;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 登录用户信息，字段名即服务端 JSON 的键。
 */
public class UserInfo implements Serializable {

    /**
     * When the JSON lacks a key, Gson leaves primitive fields at 0 or false, so status 0 or
     * eidAuthStatus 0 may also mean the key was missing.
     */
    private int id;
    private String sszId;
    private String userName;
    private String phone;
    private String iconUrl;
    private String deptNames;
    private String postionNames;
    /**
     * 注册审核未通过的原因
     */
    private String remark;
    /**
     * 注册审核状态：0 未审核，2 未通过
     */
    private int status;
    /**
     * eID 认证状态：0 未认证，1 已认证
     */
    private int eidAuthStatus;
    private int workCertStatus;
    private boolean firstLogin;
    private boolean showWorkcert;

    public int getId() {
        return id;
    }

    public String getSszId() {
        return sszId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDeptNames() {
        return deptNames;
    }

    public String getPostionNames() {
        return postionNames;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public int getEidAuthStatus() {
        return eidAuthStatus;
    }

    public int getWorkCertStatus() {
        return workCertStatus;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isShowWorkcert() {
        return showWorkcert;
    }

    /**
     * The JSON form, the same that is cached under USER_INFO and read back with Gson.
     */
    @Override
    public String toString() {
        // Builds a new Gson on every call. All non-transient fields appear in the output, and null
        // strings are left out by Gson's default settings.
        return new Gson().toJson(this);
    }
}
