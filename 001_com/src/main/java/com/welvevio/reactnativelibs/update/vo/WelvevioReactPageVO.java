/*
 * Holds page settings for the React screens: a needLogin flag and three activity class names for
 * the main, guide and login pages, with plain getters and setters and two constructors.
 */
package com.welvevio.reactnativelibs.update.vo;

import com.welvevio.libs.common.base.BaseVO;

public class WelvevioReactPageVO extends BaseVO {

    /**
     * A primitive, so it is false when built with the no-arg constructor and never set.
     */
    private boolean needLogin;

    private String reactMainActivityName;

    private String reactGuideActivityName;

    /**
     * The field and its accessors keep the spelling recatLoginActivityName; renaming it changes
     * the getter and setter names that callers use.
     */
    private String recatLoginActivityName;

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public String getReactMainActivityName() {
        return reactMainActivityName;
    }

    public void setReactMainActivityName(String reactMainActivityName) {
        this.reactMainActivityName = reactMainActivityName;
    }

    public String getReactGuideActivityName() {
        return reactGuideActivityName;
    }

    public void setReactGuideActivityName(String reactGuideActivityName) {
        this.reactGuideActivityName = reactGuideActivityName;
    }

    public String getRecatLoginActivityName() {
        return recatLoginActivityName;
    }

    public void setRecatLoginActivityName(String recatLoginActivityName) {
        this.recatLoginActivityName = recatLoginActivityName;
    }

    /**
     * Sets all four fields in the order flag, main, guide, login, so callers must pass the three
     * name strings in that order.
     */
    public WelvevioReactPageVO(boolean needLogin, String reactMainActivityName, String reactGuideActivityName, String recatLoginActivityName) {
        this.needLogin = needLogin;
        this.reactMainActivityName = reactMainActivityName;
        this.reactGuideActivityName = reactGuideActivityName;
        this.recatLoginActivityName = recatLoginActivityName;
    }


    /**
     * Leaves the three names null and needLogin false until the setters are called.
     */
    public WelvevioReactPageVO() {

    }

    @Override
    public String toString() {
        // Includes all four fields, quoting the three names so an empty or null value can be told
        // apart in logs.
        return "WelvevioReactPageVO{" +
                "needLogin=" + needLogin +
                ", reactMainActivityName='" + reactMainActivityName + '\'' +
                ", reactGuideActivityName='" + reactGuideActivityName + '\'' +
                ", recatLoginActivityName='" + recatLoginActivityName + '\'' +
                '}';
    }
}
