package com.welvevio.collection;

import java.io.Serializable;

/**
 * 网格信息
 */
public class GridInfo implements Serializable {

	private String name;

	public String getName() {
		return name;
	}
}
