/*
 * A password-change request carrying old and new passwords; it is set only through setters.
 */
package com.welvevio.user;

import java.io.Serializable;

/**
 * 修改密码请求，两个密码均为 RSA 加密后的密文。
 */
public class PwdForm implements Serializable {

    private String oldPwd;
    private String newPwd;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
