/*
 * Holds one application tile on the work page: its label and its drawable resource id.
 */
package com.welvevio.grideasylib.core.index.vo;

/**
 * 工作页“我的应用”中的一项：名称和图标
 */
public class WorkApplicationVO {

    private String name;
    /**
     * This is 0 when the picture array has no resource at that position.
     */
    private int pictureId;

    public WorkApplicationVO(String name, int pictureId) {
        this.name = name;
        this.pictureId = pictureId;
    }

    public String getName() {
        return name;
    }

    public int getPictureId() {
        return pictureId;
    }
}
