/*
 * Key names for task-screen Bundle extras.
 */
package com.welvevio.grideasylib.utils;

public class TaskBundleUtils {
    public static final String page = "page";

    public static final String update = "update";
    public static final String finish = "finish";
}
