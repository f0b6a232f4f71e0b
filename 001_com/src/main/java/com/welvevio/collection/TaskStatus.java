/*
 * Maps task states to fixed int ids and display text. Two lookups scan every constant and throw
 * IllegalArgumentException when nothing matches.
 */
package com.welvevio.collection;

public enum TaskStatus {

	/**
	 * 未知
	 */
	UNKNOWN(-1, "未知"),

	/**
	 * 未领取
	 */
	PENDING(0, "未领取"),

	/**
	 * 进行中
	 */
	ONPROGRESS(1, "进行中"),

	/**
	 * 待审核
	 */
	AUDITING(2, "待审核"),

	/**
	 * 审核不通过
	 */
	REJECTED(3, "审核不通过"),

	/**
	 * 审核通过
	 */
	APPROVED(4, "审核通过"),

	/**
	 * 已过期
	 */
	TIMEOUT(5, "已过期"),


	/**
	 * 已放弃
	 */
	GIVEUP(7, "已放弃");


	private TaskStatus(int id, String desc) {
		this.id = id;
		this.desc = desc;
	}

	/**
	 * Scans the constants by id. Ids skip 6, so getTaskStatus(6) throws rather than returning
	 * UNKNOWN, which only matches -1.
	 */
	public static TaskStatus getTaskStatus(int id) {
		for (TaskStatus taskStatus : TaskStatus.values()) {
			if (taskStatus.getId() == id) {
				return taskStatus;
			}
		}
		throw new IllegalArgumentException("无效的状态类型");
	}

	/**
	 * Matches the desc text exactly and case-sensitively. A null desc throws NullPointerException
	 * from desc.equals.
	 */
	public static TaskStatus getTaskStatus(String desc) {
		for (TaskStatus taskStatus : TaskStatus.values()) {
			if (desc.equals(taskStatus.getDesc())) {
				return taskStatus;
			}
		}
		throw new IllegalArgumentException("无效的状态类型");
	}

	public int getId() {
		return id;
	}

	public String getDesc() {
		return desc;
	}

	private int id;

	private String desc;

}
