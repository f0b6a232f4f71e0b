/*
 * Kinds of newly added records, each pairing a Chinese label with a numeric code. The codes are 1
 * to 4, 6 and 7; none is 5.
 */
package com.welvevio.grideasylib.core.collection;

/**
 * @description 新增信息类型枚举
 */
public enum InfoType {

    BAN("新增实有楼栋信息", 1),
    DOORPLATE("新增门牌信息", 2),
    BUILDING("新增楼牌信息", 3),
    UNIT("新增单元牌信息", 4),
    LEGALPERSON("新增实有法人信息", 6),
    REAL_POPULATION("新增实有人口信息", 7);

    private String des;
    private int type;

    InfoType(String des, int type) {

        this.des = des;
        this.type = type;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getType() {
        return type;
    }

    /**
     * Setters change the enum constant itself, so the new value is seen by every user of that
     * constant.
     */
    public void setType(int type) {
        this.type = type;
    }
}
