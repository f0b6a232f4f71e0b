/*
 * Holds three counts, new, edit and cancel, as a serializable bean with plain accessors.
 */
package com.welvevio.collection;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TaskNum implements Serializable {

	/**
	 * Boxed Integers stay null until set, so unboxing an unset count to int throws
	 * NullPointerException.
	 */
	private Integer newNum;
	private Integer editNum;
	private Integer cancelNum;
	public Integer getNewNum() {
		return newNum;
	}
	public void setNewNum(Integer newNum) {
		this.newNum = newNum;
	}
	public Integer getEditNum() {
		return editNum;
	}
	public void setEditNum(Integer editNum) {
		this.editNum = editNum;
	}
	public Integer getCancelNum() {
		return cancelNum;
	}
	public void setCancelNum(Integer cancelNum) {
		this.cancelNum = cancelNum;
	}

}
