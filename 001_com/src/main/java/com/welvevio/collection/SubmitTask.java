/*
 * Bundles one submission into a serializable object: a position, a data type code, fixed and
 * dynamic form entries, and a finish time. It only stores what the setters give it.
 */
package com.welvevio.collection;

import java.io.Serializable;

public class SubmitTask implements Serializable {

	/**
	 * The primitive coordinates default to 0.0, so a submission with no position set reads as lat
	 * 0, lng 0 rather than null.
	 */
	private double lng;
	private double lat;
	private int dataType;
	/**
	 * The getters return these arrays themselves, not copies. Java serialization also requires the
	 * class of each non-null element to be serializable.
	 */
	private FixedFormData[] fixedFormDatas;
	private DynamicFormData[] dynamicFormDatas;
	private long finishTime;

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}


	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public FixedFormData[] getFixedFormDatas() {
		return fixedFormDatas;
	}

	public void setFixedFormDatas(FixedFormData[] fixedFormDatas) {
		this.fixedFormDatas = fixedFormDatas;
	}

	public DynamicFormData[] getDynamicFormDatas() {
		return dynamicFormDatas;
	}

	public void setDynamicFormDatas(DynamicFormData[] dynamicFormDatas) {
		this.dynamicFormDatas = dynamicFormDatas;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

}
