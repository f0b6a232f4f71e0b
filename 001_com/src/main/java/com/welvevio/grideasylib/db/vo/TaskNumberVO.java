/*
 * Holds two counts, one for building-filling tasks and one for dynamic tasks. They are set
 * together by the two-argument constructor or one at a time by the setters, and the no-argument
 * constructor leaves both at 0.
 */
package com.welvevio.grideasylib.db.vo;

/**
 * 代办任务数量
 * 
 */
public class TaskNumberVO {
	private int houseTaskNumber; // 楼栋装填代办数
	private int dynamicTaskNumber; // 动态任务代办数

	public int getHouseTaskNumber() {
		return houseTaskNumber;
	}

	public void setHouseTaskNumber(int houseTaskNumber) {
		this.houseTaskNumber = houseTaskNumber;
	}

	public int getDynamicTaskNumber() {
		return dynamicTaskNumber;
	}

	public void setDynamicTaskNumber(int dynamicTaskNumber) {
		this.dynamicTaskNumber = dynamicTaskNumber;
	}

	public TaskNumberVO(int houseTaskNumber, int dynamicTaskNumber) {
		super();
		this.houseTaskNumber = houseTaskNumber;
		this.dynamicTaskNumber = dynamicTaskNumber;
	}

	public TaskNumberVO() {
	}
}
