/*
 * Read-only grid id and display name, set only through deserialization.
 */
package com.welvevio.collection;

import java.io.Serializable;

/**
 * 网格信息
 */
public class GridInfo implements Serializable {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
