/*
 * Read-only bulletin entry with no setters, filled only by deserialization. Unset int fields stay
 * 0, which status reads as unread.
 */
package com.welvevio.bulletin;

import java.io.Serializable;

/**
 * 公告条目。status 为阅读状态（0 未读，1 已读），与 bulletinId 一起带到公告详情。
 */
public class BulletinListVo implements Serializable {

    private int bulletinId;
    private String bulletinTitle;
    private String imgPath;
    private int status;
    private String content;

    public int getBulletinId() {
        return bulletinId;
    }

    public String getBulletinTitle() {
        return bulletinTitle;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
