/*
 * Records one daily-work entry for a user: identifiers, a type, JSON strings for submission,
 * display and extra data, a data type, a status and a save time. Fields are set through the full
 * constructor or the setters and read back through the getters. Nothing here parses the JSON or
 * validates a value. toString prints every field declared here and quotes the String ones.
 */
package com.welvevio.grideasylib.db.vo;

import com.welvevio.libs.common.base.BaseVO;

/**
 * 保存每日工作的VO
 * 
 */
public class EverydayTaskVO extends BaseVO {
	
	/**
	 * taskId, taskKey and id are three separate identifiers; no link between them is kept or
	 * checked here.
	 */
	private int taskId;
	
	// 任务唯一标识
	private String taskKey;
	private int userId;
	private int id;
	private int type;
	
	/**
	 * 提交的json字符串
	 */
	private String submitInfo;
	
	/**
	 * 显示用的json字符串
	 */
	private String displayInfo;
	
	/**
	 * 与taskId无关的参数都可以放到额外信息中，格式为json
	 */
	private String extraInfo;
	private int dataType;
	
	/**
	 * 任务状态
	 */
	private int taskStatus;
	
	/**
	 * 任务保存时间
	 */
	private long saveTime;
	
	/**
	 * Calls BaseVO's no-argument constructor and leaves every field here at 0 or null.
	 */
	public EverydayTaskVO() {
		super();
	}

	/**
	 * Takes one argument per declared field, in declaration order, and assigns each directly with
	 * no null or range checks.
	 */
	public EverydayTaskVO(int taskId, String taskKey, int userId, int id,
			int type, String submitInfo, String displayInfo, String extraInfo,
			int dataType, int taskStatus, long saveTime) {
		super();
		this.taskId = taskId;
		this.taskKey = taskKey;
		this.userId = userId;
		this.id = id;
		this.type = type;
		this.submitInfo = submitInfo;
		this.displayInfo = displayInfo;
		this.extraInfo = extraInfo;
		this.dataType = dataType;
		this.taskStatus = taskStatus;
		this.saveTime = saveTime;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSubmitInfo() {
		return submitInfo;
	}

	public void setSubmitInfo(String submitInfo) {
		this.submitInfo = submitInfo;
	}

	public String getDisplayInfo() {
		return displayInfo;
	}

	public void setDisplayInfo(String displayInfo) {
		this.displayInfo = displayInfo;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}

	/**
	 * Because String fields are wrapped in single quotes, a null value prints as 'null' inside the
	 * quotes.
	 */
	@Override
	public String toString() {
		return "EverydayTaskVO{" +
				"taskId=" + taskId +
				", taskKey='" + taskKey + '\'' +
				", userId=" + userId +
				", id=" + id +
				", type=" + type +
				", submitInfo='" + submitInfo + '\'' +
				", displayInfo='" + displayInfo + '\'' +
				", extraInfo='" + extraInfo + '\'' +
				", dataType=" + dataType +
				", taskStatus=" + taskStatus +
				", saveTime=" + saveTime +
				'}';
	}
}
