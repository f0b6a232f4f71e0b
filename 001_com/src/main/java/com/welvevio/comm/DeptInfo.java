/*
 * Read-only sub-department entry. deptId identifies it, and deptUserNum reads 0 when missing.
 */
package com.welvevio.comm;

import java.io.Serializable;

/**
 * 下级部门及其人数
 */
public class DeptInfo implements Serializable {

    private int deptId;
    private String deptName;
    private int deptUserNum;

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getDeptUserNum() {
        return deptUserNum;
    }
}
