/*
 * Read-only contact profile: two image URLs, personal and department data, ID-card fields and two
 * flags, all set only by deserialization.
 */
package com.welvevio.comm;

import java.io.Serializable;

/**
 * 联系人详情。iconUrl 为联系人像，headUrl 为注册时的头像；islook 为 false 时不显示身份证信息。
 */
public class UserContactDetail implements Serializable {

    private String iconUrl;
    private String headUrl;
    private String name;
    private String sex;
    private String nation;
    private String phone;
    private String deptName;
    /**
     * idCard, address, issuingAuthority and validThrough form the ID-card block. validThrough is
     * kept as text and is not parsed as a date.
     */
    private String idCard;
    private String address;
    private String issuingAuthority;
    private String validThrough;
    /**
     * Both flags are primitive booleans. A missing islook reads false, which hides the ID-card
     * block.
     */
    private boolean islook;
    private boolean active;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getPhone() {
        return phone;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAddress() {
        return address;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public String getValidThrough() {
        return validThrough;
    }

    public boolean isIslook() {
        return islook;
    }

    public boolean isActive() {
        return active;
    }
}
