/*
 * A serializable wrapper around a list of UserTrackEntity records. The getter returns the stored
 * list itself, so changes to it also change this object.
 */
package com.welvevio.user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户工作轨迹
 */
public class UserTrackParam implements Serializable {

	/**
	 * 轨迹信息
	 */
	private ArrayList<UserTrackEntity> userTrackEntityList;

	public ArrayList<UserTrackEntity> getUserTrackEntityList() {
		return userTrackEntityList;
	}

	/**
	 * Stores the caller's list reference without copying it; null is accepted.
	 */
	public void setUserTrackEntityList(
			ArrayList<UserTrackEntity> userTrackEntityList) {
		this.userTrackEntityList = userTrackEntityList;
	}
	
	
}
