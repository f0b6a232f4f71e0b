/*
 * Read-only department view filled by deserialization. The head count is a separate field and is
 * not tied here to the size of userContactList.
 */
package com.welvevio.comm;

import java.io.Serializable;
import java.util.List;

/**
 * 一个部门的通讯录：本部门名称和总人数、本部门联系人、下级部门。
 */
public class DeptContacts implements Serializable {

    private String currentDeptName;
    private int currentDeptContactsNum;
    private List<UserContact> userContactList;
    /**
     * Sub-departments as DeptInfo entries. Like userContactList, it is null when the response
     * leaves it out.
     */
    private List<DeptInfo> deptInfoList;

    public String getCurrentDeptName() {
        return currentDeptName;
    }

    public int getCurrentDeptContactsNum() {
        return currentDeptContactsNum;
    }

    public List<UserContact> getUserContactList() {
        return userContactList;
    }

    public List<DeptInfo> getDeptInfoList() {
        return deptInfoList;
    }
}
