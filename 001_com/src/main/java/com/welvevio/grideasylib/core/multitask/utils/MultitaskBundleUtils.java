/*
 * Shared string constants used as keys when passing task data between components. Each value is
 * the literal key text, so senders and readers must use the same constant.
 */
package com.welvevio.grideasylib.core.multitask.utils;

public class MultitaskBundleUtils {
    public static final String url = "url";
    public static final String title = "title";
    /**
     * The key text is "taskurl" in lowercase, unlike the constant's name, so code that writes the
     * literal must match that exact spelling.
     */
    public static final String taskUrl = "taskurl";
    public static final String taskInfo = "taskInfo";
    public static final String taskTitle = "taskTitle";
    public static final String taskId = "taskId";
    public static final String type = "type";
    public static final String isNewbieGuideTask = "isNewbieGuideTask";
    public static final String isFixedPointGeneralize = "isFixedPointGeneralize";
    public static final String templateId = "templateId";
    public static final String longitude = "longitude";
    public static final String latitude = "latitude";
    public static final String address = "address";
    public static final String qqGroup = "qqGroup";
}
