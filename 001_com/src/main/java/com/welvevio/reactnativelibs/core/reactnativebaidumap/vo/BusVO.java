/*
 * A bus line's name and its ordered list of stop names. It has setters but no getters.
 */
package com.welvevio.reactnativelibs.core.reactnativebaidumap.vo;

import java.util.List;

/**
 * 公交线路：线路名和按顺序的站名
 */
public class BusVO {

    private String name;
    private List<String> datas;

    public void setName(String name) {
        this.name = name;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }
}
