/*
 * Holds the parameters that describe one task as plain mutable fields with getters and setters,
 * and it neither validates nor derives any value. Unset ints read as 0, unset strings as null and
 * unset flags as false.
 */
package com.welvevio.grideasylib.core.multitask.vo;

import com.welvevio.common.base.BaseVO;

public class TaskParamVO extends BaseVO {

    /**
     * The boolean setter drops the "is" prefix, so this field is written through setNeedLocation
     * and read through isNeedLocation.
     */
    private boolean isNeedLocation;
    private String title;

    /**
     * Kept as text and never parsed here, so its format is whatever the caller stores.
     */
    private String taskValidTime;
    private int taskId;
    private int customTaskId;

    // 任务详细信息
    private String taskInfo;
    // 是否为新手引导报事任务
    private boolean isNewbieGuideTask;

    public boolean isNeedLocation() {
        return isNeedLocation;
    }

    public void setNeedLocation(boolean needLocation) {
        isNeedLocation = needLocation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaskValidTime() {
        return taskValidTime;
    }

    public void setTaskValidTime(String taskValidTime) {
        this.taskValidTime = taskValidTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getCustomTaskId() {
        return customTaskId;
    }

    public void setCustomTaskId(int customTaskId) {
        this.customTaskId = customTaskId;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public boolean isNewbieGuideTask() {
        return isNewbieGuideTask;
    }

    public void setNewbieGuideTask(boolean newbieGuideTask) {
        isNewbieGuideTask = newbieGuideTask;
    }

    /**
     * Lists every field in declaration order and quotes the string fields; a null title prints as
     * title='null'.
     */
    @Override
    public String toString() {
        return "TaskParamVO{" +
                "isNeedLocation=" + isNeedLocation +
                ", title='" + title + '\'' +
                ", taskValidTime='" + taskValidTime + '\'' +
                ", taskId=" + taskId +
                ", customTaskId=" + customTaskId +
                ", taskInfo='" + taskInfo + '\'' +
                ", isNewbieGuideTask=" + isNewbieGuideTask +
                '}';
    }
}
