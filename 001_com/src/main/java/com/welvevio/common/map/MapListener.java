/*
 * Callback interface that receives each Baidu location result through onReceiveLocation.
 */
package com.welvevio.common.map;

import com.baidu.location.BDLocation;

/**
 * 定位信息接口
 *
 *
 */
 public interface MapListener {
	void onReceiveLocation(BDLocation location);
}
