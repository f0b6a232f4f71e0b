/*
 * Pairs a user task id with its valid-time text as a serializable result.
 */
package com.welvevio.collection;

import java.io.Serializable;

public class UserTaskResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int userTaskId;

	private String taskValidTime;
	
	/**
	 * This is the only constructor and it needs both values, so there is no no-arg way to create
	 * an instance. The setters can still change both values later.
	 */
	public  UserTaskResult (int userTaskId, String taskValidTime){
		this.userTaskId=userTaskId;
		this.taskValidTime=taskValidTime;
	}

	public int getUserTaskId() {
		return userTaskId;
	}

	public void setUserTaskId(int userTaskId) {
		this.userTaskId = userTaskId;
	}

	public String getTaskValidTime() {
		return taskValidTime;
	}

	public void setTaskValidTime(String taskValidTime) {
		this.taskValidTime = taskValidTime;
	}


}
