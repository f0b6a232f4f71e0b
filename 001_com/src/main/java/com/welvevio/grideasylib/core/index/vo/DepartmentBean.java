/*
 * Serializable holder for two separate lists of ContactsBean. The getters and setters pass list
 * references straight through without copying, so the caller and this bean share the same list.
 */
package com.welvevio.grideasylib.core.index.vo;

import java.io.Serializable;
import java.util.List;

public class DepartmentBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both lists are null until their setter is called; there is no empty default.
     */
    private List<ContactsBean> departmentType1;
    private List<ContactsBean> departmentType2;

    public List<ContactsBean> getDepartmentType1() {
        return departmentType1;
    }

    public void setDepartmentType1(List<ContactsBean> departmentType1) {
        this.departmentType1 = departmentType1;
    }

    public List<ContactsBean> getDepartmentType2() {
        return departmentType2;
    }

    public void setDepartmentType2(List<ContactsBean> departmentType2) {
        this.departmentType2 = departmentType2;
    }
}
