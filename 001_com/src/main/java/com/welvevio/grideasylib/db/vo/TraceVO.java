/*
 * A serializable point of a collected trace: two doubles for latitude and longitude, and a Date.
 * They default to 0.0, 0.0 and null until set, and no range is checked.
 */
package com.welvevio.grideasylib.db.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 采集轨迹点（表 CAIJI_TRACE）
 */
public class TraceVO implements Serializable {

	private double lat;
	private double lng;
	private Date date;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
