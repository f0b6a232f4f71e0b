/*
 * Read-only record of a submitted or audited task: name, credits, scene type, difficulty and audit
 * outcome.
 */
package com.welvevio.collection;

import java.io.Serializable;

/**
 * 我的任务（已提交/已审核）。auditDate 为毫秒时间戳，未审核时为空。
 */
public class MyTask implements Serializable {

	private String taskName;
	private String credits;
	private String taskSceneType;
	/**
	 * 难度：0 简单，1 一般，其他为困难
	 */
	private int difficult;
	/**
	 * A boxed Long, so an unaudited task can carry null. Unboxing it without a null check throws
	 * NullPointerException.
	 */
	private Long auditDate;
	private String auditResult;

	public String getTaskName() {
		return taskName;
	}

	public String getCredits() {
		return credits;
	}

	public String getTaskSceneType() {
		return taskSceneType;
	}

	public int getDifficult() {
		return difficult;
	}

	public Long getAuditDate() {
		return auditDate;
	}

	public String getAuditResult() {
		return auditResult;
	}
}
