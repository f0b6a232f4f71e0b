/*
 * Contact entry for the pinyin index bar. The overrides give the base class the name as its
 * target, and the inverse of isTop for both the pinyin flag and the suspension flag.
 */
package com.welvevio.grideasylib.core.index.vo;

import com.welvevio.grideasylib.widget.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class ContactsBean extends BaseIndexPinyinBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private  String name;
    private boolean isTop;
    private String phone;

    public ContactsBean() {
    }

    /**
     * The single argument is stored as name.
     */
    public ContactsBean(String city) {

        this.name = city;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns this so that setName and setTop can be chained.
     */
    public ContactsBean setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isTop() {
        return isTop;
    }

    public ContactsBean setTop(boolean top) {
        isTop = top;
        return this;
    }

    @Override
    public String getTarget() {
        return name;
    }

    @Override
    public boolean isNeedToPinyin() {
        // A top entry reports false here and in isShowSuspension, so both flags always change
        // together.
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
