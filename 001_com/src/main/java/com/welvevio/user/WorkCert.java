/*
 * A plain serializable bean for a work certificate: the holder's name, department, work number,
 * work range, a status code, QR code and picture URLs, a user id and a serial number. Each field
 * is read and written through its own getter and setter with no checks. Strings stay null and ints
 * stay 0 until they are set. No serialVersionUID is declared, so Java derives one from the class
 * shape, and adding or removing fields can make older serialized copies fail to load.
 */
package com.welvevio.user;

import java.io.Serializable;

/**
 *工作证
 */
public class WorkCert implements Serializable {

    private String userName;//姓名
    private String deptName;//部门
    private String workNum;//工号
    private String workRange;//工作范围
    /**
     * The status is a raw int; this class gives no meaning to its values and checks none.
     */
    private int workCertStatus;//工作证状态
    private String qrCodeUrl;//二维码地址
    private String workCertPicUrl;//工作证图片地址
    /**
     * This is an int, unlike workNum and flowNum, which are kept as strings.
     */
    private int userId;
    private String flowNum;//流水号


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getWorkNum() {
        return workNum;
    }

    public void setWorkNum(String workNum) {
        this.workNum = workNum;
    }

    public String getWorkRange() {
        return workRange;
    }

    public void setWorkRange(String workRange) {
        this.workRange = workRange;
    }

    public int getWorkCertStatus() {
        return workCertStatus;
    }

    /**
     * Any int is accepted, so checking the status range is left to the code that uses it.
     */
    public void setWorkCertStatus(int workCertStatus) {
        this.workCertStatus = workCertStatus;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getWorkCertPicUrl() {
        return workCertPicUrl;
    }

    public void setWorkCertPicUrl(String workCertPicUrl) {
        this.workCertPicUrl = workCertPicUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFlowNum() {
        return flowNum;
    }

    public void setFlowNum(String flowNum) {
        this.flowNum = flowNum;
    }
}
