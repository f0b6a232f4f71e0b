/*
 * Wraps a Baidu LocationClient. init builds the client for bd09ll coordinates with GPS and address
 * lookup; start or updateLocation then asks for fixes, and onReceiveLocation forwards each result
 * to the MapListener. The static getters read AppConstants.bdLocation, not this instance, so they
 * see whatever the app last stored there.
 */
package com.welvevio.common.map;

import android.content.Context;

import com.welvevio.AppConstants;
import com.welvevio.libs.utils.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：定位结果交给 MapListener（App 存入 AppConstants.bdLocation），静态方法读取最近一次定位
 */
public class LocationUtils implements BDLocationListener {

	/** 持续定位的间隔(毫秒) */
	private static final int SCAN_SPAN = 10 * 1000;

	private Context context;
	private LocationClient locationClient;
	private MapListener mapListener;

	public LocationUtils(Context context) {
		this.context = context;
	}

	/**
	 * Must run before start or updateLocation, which use locationClient and would otherwise hit a
	 * null. The scan span is read only here, so a later change to isNeedPersistentLocation takes
	 * effect only after init runs again.
	 */
	public void init() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		// 需要持续定位时按间隔刷新，否则每次 start 只定位一次
		option.setScanSpan(AppConstants.isNeedPersistentLocation ? SCAN_SPAN : 0);
		locationClient = new LocationClient(context, option);
		locationClient.registerLocationListener(this);
	}

	public void setMapListener(MapListener mapListener) {
		this.mapListener = mapListener;
	}

	public void start() {
		locationClient.start();
	}

	/**
	 * 重新定位，结果同样交给 MapListener
	 */
	public void updateLocation() {
		// Once the client has started, requestLocation asks for a fresh fix; otherwise start both
		// launches the client and delivers the first fix.
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			locationClient.start();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes that arrive before setMapListener is called are dropped.
		if (mapListener != null) {
			mapListener.onReceiveLocation(location);
		}
	}

	/** 纬度，没有定位时为 0 */
	public static double getLatitude() {
		// A returned 0 looks the same as a real fix at latitude 0, so check isNullLocation first
		// where that matters.
		return isNullLocation() ? 0 : AppConstants.bdLocation.getLatitude();
	}

	/** 经度，没有定位时为 0 */
	public static double getLongitude() {
		return isNullLocation() ? 0 : AppConstants.bdLocation.getLongitude();
	}

	public static String getCity() {
		return isNullLocation() ? null : AppConstants.bdLocation.getCity();
	}

	public static String getAddrStr() {
		return isNullLocation() ? null : AppConstants.bdLocation.getAddrStr();
	}

	public static boolean isNullLocation() {
		return AppConstants.bdLocation == null;
	}

	public static boolean isNullLocationAddress() {
		// True when there is no fix at all, or when the fix has no address string (null or empty).
		return isNullLocation() || StringUtils.isEmpty(AppConstants.bdLocation.getAddrStr());
	}
}
