package com.veltefen.entity;

/**
 * Device makers for the CS part of reqID: the name as Build.MANUFACTURER reports it and a
 * four-bit flag (VelteFenSEUtil.getCS turns it into one hex digit). The flags number the makers
 * in the order VelteFenSEUtil checks them; Other is 1111.
 */
public enum VelteFenSEEnum {
    HZRPOS("HZRPOS", "0001"),
    WANGPOS("WANGPOS", "0010"),
    SHENGTENGPOS("SHENGTENGPOS", "0011"),
    LIANDIPOS("LANDI", "0100"),
    SUNMI("SUNMI", "0101"),
    SAMSUNG("samsung", "0110"),
    VIVO("vivo", "0111"),
    HUAWEI("HUAWEI", "1000"),
    ZTE("ZTE", "1001"),
    OPPO("OPPO", "1010"),
    LG("LGE", "1011"),
    HTC("HTC", "1100"),
    Coolpad("Coolpad", "1101"),
    CMCC("CMCC", "1110"),
    Other("Other", "1111");

    private final String name;
    private final String value;

    VelteFenSEEnum(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
