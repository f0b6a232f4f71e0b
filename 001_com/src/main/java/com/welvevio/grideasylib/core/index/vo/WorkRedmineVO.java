/*
 * Holds one reminder row on the work page: its label and the count shown next to it.
 */
package com.welvevio.grideasylib.core.index.vo;

/**
 * 工作页的提醒项：名称和数量
 */
public class WorkRedmineVO {

    private String name;
    private int num;

    public WorkRedmineVO(String name, int num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
