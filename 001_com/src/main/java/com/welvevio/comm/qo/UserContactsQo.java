/*
 * Write-only search query. With only setters, its values leave the object only through
 * serialization.
 */
package com.welvevio.comm.qo;

import java.io.Serializable;

/**
 * 联系人搜索条件：姓名关键字和页码
 */
public class UserContactsQo implements Serializable {

    private String name;
    private int page;

    public void setName(String name) {
        this.name = name;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
