/*
 * Declares five private fields and only a no-argument constructor, with no accessors.
 */
package com.welvevio.grideasylib.core.index.vo;

public class NoticeExtraVO {
    private int pictureId;
    private long size;
    private String md5;
    private String name;
    private String downloadUrl;

    public NoticeExtraVO() {
    }



}
