/*
 * A single callback that screens implement to refresh their data.
 */
package com.welvevio.grideasylib.common;

/**
 * <p>Description: 更新页面接口定义</p>
 *
 */
public interface IUpdate {
	public void updateData();
}
