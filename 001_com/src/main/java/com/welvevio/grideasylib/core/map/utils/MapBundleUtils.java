/*
 * Holds string key constants whose docs describe them as the home map task's type and title.
 */
package com.welvevio.grideasylib.core.map.utils;

public class MapBundleUtils {

    /**
     * 主页地图任务类型
     * */
    public static final String type = "type";

    /**
     * 主页地图任务标题
     * */
    public static final String title = "title";
}
