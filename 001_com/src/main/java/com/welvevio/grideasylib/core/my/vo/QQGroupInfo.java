/*
 * A plain value with a group's display name and number as two strings. Both are null until set.
 */
package com.welvevio.grideasylib.core.my.vo;

/**
 * QQ群：群名称和群号
 */
public class QQGroupInfo {

    private String qqName;
    private String qq;

    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
