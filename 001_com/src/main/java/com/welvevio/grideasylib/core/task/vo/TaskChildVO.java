/*
 * A value for one child entry of a task category: a title, an int picture id, a number and a show
 * flag. All four fields are plain fields with no checks. The ints default to 0 and the flag to
 * false until they are set.
 */
package com.welvevio.grideasylib.core.task.vo;

/**
 * 任务分类的子项：标题、图标、序号，show 决定是否显示箭头。
 */
public class TaskChildVO {

    private String title;
    private int pictureId;
    private int number;
    private boolean show;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
