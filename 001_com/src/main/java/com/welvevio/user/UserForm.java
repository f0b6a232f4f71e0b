/*
 * A request carrying only the new user name, set through its single setter.
 */
package com.welvevio.user;

import java.io.Serializable;

/**
 * 修改用户基本信息（昵称）请求。
 */
public class UserForm implements Serializable {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
