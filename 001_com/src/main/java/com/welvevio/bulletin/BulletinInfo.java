/*
 * Read-only page of bulletins with no setters or constructor, so its values come only from
 * deserialization.
 */
package com.welvevio.bulletin;

import java.io.Serializable;
import java.util.List;

/**
 * 一页公告，total 为该状态下的公告总数。
 */
public class BulletinInfo implements Serializable {

    private int total;
    private List<BulletinListVo> bulletinVo;

    public int getTotal() {
        return total;
    }

    public List<BulletinListVo> getBulletinVo() {
        return bulletinVo;
    }
}
