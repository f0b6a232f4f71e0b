/*
 * Holds the data shared by the task types built on it: task and user ids, a type, village and
 * building, a step, a submitted flag, a deadline and a save time. BuildingTaskVO extends it and
 * overrides the buildingName accessors with its own field, so for such an object the field here is
 * not what getBuildingName returns. Because it implements Serializable, subclasses inherit
 * serializability.
 */
package com.welvevio.grideasylib.db.vo;

import java.io.Serializable;

/**
 * 装填信息
 * 
 */
public class TaskVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private int taskId;
	private int userId;
	private int taskType; // 任务类型
	private String villageName;
	private int villageId;
	private String buildingName;
	/**
	 * step and isSubmit are plain ints; no method here advances step or limits either value to a
	 * range.
	 */
	private int step;
	private int isSubmit; // 是否提交
	/**
	 * deadline is a String while saveTime is a long, so the two are never compared or converted
	 * here.
	 */
	private String deadline; // 完成期限
	private long saveTime;
	
	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taksId) {
		this.taskId = taksId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getBuildingName() {
		return buildingName;
	}

	// 任务保存时间
	public long getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(long dateTime) {
		this.saveTime = dateTime;
	}

	public TaskVO() {
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public int getIsSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(int isSubmit) {
		this.isSubmit = isSubmit;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getVillageId() {
		return villageId;
	}

	public void setVillageId(int villageId) {
		this.villageId = villageId;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	/**
	 * Assigns every field, whereas the no-argument constructor leaves them all at 0 or null.
	 */
	public TaskVO(int taskId, int userId, int taskType, String villageName,
			int villageId, String buildingName, int step, int isSubmit,
			String deadline, long saveTime) {
		super();
		this.taskId = taskId;
		this.userId = userId;
		this.taskType = taskType;
		this.villageName = villageName;
		this.villageId = villageId;
		this.buildingName = buildingName;
		this.step = step;
		this.isSubmit = isSubmit;
		this.deadline = deadline;
		this.saveTime = saveTime;
	}

	/**
	 * The output labels taskId as taksId, so any search of logged text must use that spelling.
	 */
	@Override
	public String toString() {
		return "TaskVO [taksId=" + taskId + ", userId=" + userId + ", taskType="
				+ taskType + ", villageName=" + villageName + ", villageId="
				+ villageId + ", buildingName=" + buildingName + ", step="
				+ step + ", isSubmit=" + isSubmit + ", deadline=" + deadline
				+ ", saveTime=" + saveTime + "]";
	}
}
