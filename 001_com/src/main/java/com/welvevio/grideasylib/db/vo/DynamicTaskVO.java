/*
 * Carries one dynamic task as a flat set of properties: what and where the task is, its reward and
 * difficulty, the user it belongs to, when it ends, is saved and becomes overdue, plus an error
 * message and a coin amount. It only stores values; no method computes or checks anything. The
 * implicit no-argument constructor leaves every field at 0, false or null.
 */
package com.welvevio.grideasylib.db.vo;

import java.io.Serializable;

/**
 * 动态任务
 * 
 */
public class DynamicTaskVO implements Serializable {

	/**
	 * Kept fixed so that copies serialized earlier can still be read after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private int taskID;
	private String taskType;
	private String taskStoreName;
	/**
	 * The reward is a String, not a number, so it is stored exactly as given and no arithmetic is
	 * done on it here.
	 */
	private String taskReward;
	private int taskDifficultLevel;
	private long taskEndTime;
	private String taskAddress;
	private String taskBaseInfo;
	private String taskPhotoInfo;
	/**
	 * Longitude and latitude are Strings, so no range or format check happens and any conversion
	 * to numbers is left to callers.
	 */
	private String longitude;
	private String latitude;
	private int userId;
	private long taskSaveTime;
	private long taskOverdueTime;
	private String errorInfo;
	/**
	 * A separate flag that is not derived from taskOverdueTime or taskEndTime, so setting one
	 * leaves the others unchanged.
	 */
	private boolean isOverdue;
	private int sszCoin;

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getTaskStoreName() {
		return taskStoreName;
	}

	public void setTaskStoreName(String taskStoreName) {
		this.taskStoreName = taskStoreName;
	}

	public String getTaskReward() {
		return taskReward;
	}

	public void setTaskReward(String taskReward) {
		this.taskReward = taskReward;
	}

	public int getTaskDifficultLevel() {
		return taskDifficultLevel;
	}

	public void setTaskDifficultLevel(int taskDifficultLevel) {
		this.taskDifficultLevel = taskDifficultLevel;
	}

	public long getTaskEndTime() {
		return taskEndTime;
	}

	public void setTaskEndTime(long taskEndTime) {
		this.taskEndTime = taskEndTime;
	}

	public String getTaskAddress() {
		return taskAddress;
	}

	public void setTaskAddress(String taskAddress) {
		this.taskAddress = taskAddress;
	}

	public String getTaskBaseInfo() {
		return taskBaseInfo;
	}

	public void setTaskBaseInfo(String taskBaseInfo) {
		this.taskBaseInfo = taskBaseInfo;
	}

	public String getTaskPhotoInfo() {
		return taskPhotoInfo;
	}

	public void setTaskPhotoInfo(String taskPhotoInfo) {
		this.taskPhotoInfo = taskPhotoInfo;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public long getTaskSaveTime() {
		return taskSaveTime;
	}

	public void setTaskSaveTime(long taskSaveTime) {
		this.taskSaveTime = taskSaveTime;
	}

	/**
	 * Under JavaBeans boolean naming, tools that introspect the bean see this as a property named
	 * overdue.
	 */
	public boolean isOverdue() {
		return isOverdue;
	}

	public void setOverdue(boolean isOverdue) {
		this.isOverdue = isOverdue;
	}

	public long getTaskOverdueTime() {
		return taskOverdueTime;
	}

	public void setTaskOverdueTime(long taskOverdueTime) {
		this.taskOverdueTime = taskOverdueTime;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public int getSszCoin() {
		return sszCoin;
	}

	public void setSszCoin(int sszCoin) {
		this.sszCoin = sszCoin;
	}
}
