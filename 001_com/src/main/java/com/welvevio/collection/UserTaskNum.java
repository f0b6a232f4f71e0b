/*
 * Holds per-user task counts split by stage as a serializable bean, where every accessor just
 * stores or returns one int.
 */
package com.welvevio.collection;

import java.io.Serializable;

/**
 * @category 用户领取任务数量
 */
public class UserTaskNum implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 待提交任务数量
	 */
	private int preCommitTaskNum;
	/**
	 * 已提交待审核的任务数量
	 */
	private int preAuditTaskNum;
	/**
	 * 审核中&&已过期&&通过
	 */
	private int auditValidTaskNum;
	/**
	 * 审核不通过
	 */
	private int auditInvalidTaskNum;
	/**
	 * 已放弃
	 */
	private int cancelTaskTaskNum;


	/**
	 * 任务总数量
	 */
	private int taskTotalNum;


	/**
	 * All counts are primitives that read 0 until set, so an unset count and a true zero look the
	 * same.
	 */
	public int getPreCommitTaskNum() {
		return preCommitTaskNum;
	}

	/**
	 * The setters accept any int, including negatives, with no range check.
	 */
	public void setPreCommitTaskNum(int preCommitTaskNum) {
		this.preCommitTaskNum = preCommitTaskNum;
	}

	public int getPreAuditTaskNum() {
		return preAuditTaskNum;
	}

	public void setPreAuditTaskNum(int preAuditTaskNum) {
		this.preAuditTaskNum = preAuditTaskNum;
	}

	public int getAuditValidTaskNum() {
		return auditValidTaskNum;
	}

	public void setAuditValidTaskNum(int auditValidTaskNum) {
		this.auditValidTaskNum = auditValidTaskNum;
	}

	public int getAuditInvalidTaskNum() {
		return auditInvalidTaskNum;
	}

	public void setAuditInvalidTaskNum(int auditInvalidTaskNum) {
		this.auditInvalidTaskNum = auditInvalidTaskNum;
	}

	public int getCancelTaskTaskNum() {
		return cancelTaskTaskNum;
	}

	public void setCancelTaskTaskNum(int cancelTaskTaskNum) {
		this.cancelTaskTaskNum = cancelTaskTaskNum;
	}

	/**
	 * taskTotalNum is its own field, not a sum of the others. For example, after
	 * setPreCommitTaskNum(3) on a fresh object it still returns 0.
	 */
	public int getTaskTotalNum() {
		return taskTotalNum;
	}

	/**
	 * This must be set explicitly, since no other setter updates the total.
	 */
	public void setTaskTotalNum(int taskTotalNum) {
		this.taskTotalNum = taskTotalNum;
	}
}
