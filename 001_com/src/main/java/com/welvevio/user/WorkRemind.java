/*
 * A serializable holder for three counts shown as work reminders: pending approvals, unread
 * bulletins and attendance for the month. Each count starts at 0, and setters accept any int,
 * negatives included.
 */
package com.welvevio.user;

import java.io.Serializable;

public class WorkRemind implements Serializable {

    /**
     * 待审批数
     */
    private int pendingAuditNum;

    /**
     * 未读公告数
     */
    private int unreadBulletinNum;

    /**
     * 月考勤数
     */
    private int attendanceOfMonthNum;

    public int getPendingAuditNum() {
        return pendingAuditNum;
    }

    /**
     * No bounds are checked, so a caller that wants a badge hidden at zero must test the value
     * itself.
     */
    public void setPendingAuditNum(int pendingAuditNum) {
        this.pendingAuditNum = pendingAuditNum;
    }

    public int getUnreadBulletinNum() {
        return unreadBulletinNum;
    }

    public void setUnreadBulletinNum(int unreadBulletinNum) {
        this.unreadBulletinNum = unreadBulletinNum;
    }

    public int getAttendanceOfMonthNum() {
        return attendanceOfMonthNum;
    }

    public void setAttendanceOfMonthNum(int attendanceOfMonthNum) {
        this.attendanceOfMonthNum = attendanceOfMonthNum;
    }
}
