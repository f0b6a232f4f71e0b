/*
 * Read-only directory row: identity, phone, avatar, position and department text, plus the fields
 * that make up the list's second line.
 */
package com.welvevio.comm;

import java.io.Serializable;

/**
 * 通讯录联系人。active 表示是否为常用（收藏）联系人；type 与 time 拼成列表第二行（如“最近联系”+时间）。
 */
public class UserContact implements Serializable {

    private int userId;
    private String name;
    private String phone;
    private String iconUrl;
    private String positionNames;
    private String deptNames;
    /**
     * type and time are both plain strings, so the second line is joined as text with no date
     * formatting here.
     */
    private String type;
    private String time;
    /**
     * A primitive boolean, so a contact without this field counts as not favourite.
     */
    private boolean active;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPositionNames() {
        return positionNames;
    }

    public String getDeptNames() {
        return deptNames;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public boolean isActive() {
        return active;
    }
}
