/*
 * One location sample for a user, written only through setters. The time is a long, so millisecond
 * values don't overflow as an int would.
 */
package com.welvevio.user;

import java.io.Serializable;

/**
 * 轨迹点，createTimestamp 为毫秒时间戳
 */
public class UserTrackEntity implements Serializable {

	private int userId;
	private double lat;
	private double lng;
	private long createTimestamp;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setCreateTimestamp(long createTimestamp) {
		this.createTimestamp = createTimestamp;
	}
}
