/*
 * Holds the name of one task type used in map search.
 */
package com.welvevio.grideasylib.core.multitask.vo;

/**
 * 地图搜索的任务类型
 */
public class SearchInfoVO {

    private String name;

    public String getName() {
        return name;
    }
}
