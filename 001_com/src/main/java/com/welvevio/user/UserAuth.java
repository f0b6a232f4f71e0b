/*
 * A serializable set of boolean flags that decide which menus or actions a user may see. Each flag
 * is false until its setter is called, so an object that has not been filled in shows nothing.
 */
package com.welvevio.user;

import java.io.Serializable;

/**
 * 用户权限列表
 */
public class UserAuth implements Serializable {
	/**
	 * A fixed version ID keeps earlier serialized copies readable after field changes, as long as
	 * it stays 1L.
	 */
	private static final long serialVersionUID = 1L;

	private boolean showTaskCount;//是否显示任务总数菜单
	
	private boolean showTaskCaiJi;//是否显示采集任务菜单

	/**
	 * Like the other flags, this defaults to false until it is set.
	 */
	private boolean showAskTemplate;

	private boolean showAttendance;
	
	private boolean showAudit;//是否审批

	public boolean isShowTaskCount() {
		return showTaskCount;
	}

	public void setShowTaskCount(boolean showTaskCount) {
		this.showTaskCount = showTaskCount;
	}

	public boolean isShowTaskCaiJi() {
		return showTaskCaiJi;
	}

	public void setShowTaskCaiJi(boolean showTaskCaiJi) {
		this.showTaskCaiJi = showTaskCaiJi;
	}

	public boolean isShowAskTemplate() {
		return showAskTemplate;
	}

	public void setShowAskTemplate(boolean showAskTemplate) {
		this.showAskTemplate = showAskTemplate;
	}

	public boolean isShowAudit() {
		return showAudit;
	}

	public void setShowAudit(boolean showAudit) {
		this.showAudit = showAudit;
	}
	
	
}
