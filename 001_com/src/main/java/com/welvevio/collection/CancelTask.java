/*
 * Read-only record of a cancelled task. cancelTime is a primitive long, so a missing value reads
 * as 0 rather than null.
 */
package com.welvevio.collection;

import java.io.Serializable;

/**
 * 已中止的任务，cancelTime 为毫秒时间戳
 */
public class CancelTask implements Serializable {

	private String taskName;
	private String taskSceneType;
	private long cancelTime;

	public String getTaskName() {
		return taskName;
	}

	public String getTaskSceneType() {
		return taskSceneType;
	}

	public long getCancelTime() {
		return cancelTime;
	}
}
