/*
 * A mutable value object for a React Native page switch: a page id, a route name, a params string
 * and an int type. The GO_BACK (1) and NAVIGATE (2) constants name the two kinds of switch, but
 * nothing here restricts type to them. It can be built empty and filled in through setters, or
 * built with all four fields at once.
 */
package com.welvevio.reactnativelibs.vo;

import com.welvevio.libs.common.base.BaseVO;

public class ReactSwitchVO extends BaseVO {
    public final static int GO_BACK = 1;
    public final static int NAVIGATE = 2;

    private String pageId;
    private String routeName;
    private String params;
    private int type;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the four values as given, with no checks, so nulls and any int type are accepted.
     */
    public ReactSwitchVO(String pageId, String routeName, String params, int type) {
        this.pageId = pageId;
        this.routeName = routeName;
        this.params = params;
        this.type = type;
    }

    /**
     * Leaves the strings null and type at 0, which matches neither constant until setType is
     * called.
     */
    public ReactSwitchVO() {

    }

    /**
     * Null fields print as 'null', so a missing route still yields a readable string.
     */
    @Override
    public String toString() {
        return "ReactSwitchVO{" +
                "pageId='" + pageId + '\'' +
                ", routeName='" + routeName + '\'' +
                ", params='" + params + '\'' +
                ", type=" + type +
                '}';
    }
}
