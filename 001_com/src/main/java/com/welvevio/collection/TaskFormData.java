/*
 * Holds one form's data as a JSON string, together with a finish time and an offline flag. Nothing
 * here parses the JSON.
 */
package com.welvevio.collection;

import java.io.Serializable;

public class TaskFormData implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String formDataJson;
	/**
	 * This is a boxed Long, so an unset finish time is null, and unboxing it to a long throws
	 * NullPointerException.
	 */
	private Long finishTime;
	private boolean offLine;

	public boolean isOffLine() {
		return offLine;
	}
	public void setOffLine(boolean offLine) {
		this.offLine = offLine;
	}
	public String getFormDataJson() {
		return formDataJson;
	}
	public void setFormDataJson(String formDataJson) {
		this.formDataJson = formDataJson;
	}
	public Long getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(Long finishTime) {
		this.finishTime = finishTime;
	}
	

	
	

}
