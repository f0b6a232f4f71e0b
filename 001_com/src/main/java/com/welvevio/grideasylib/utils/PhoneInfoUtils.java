/*
 * Gathers device and client details for requests: getPhoneInfo fills a UserClientInfo from Build
 * fields, AppInfoUtils and the last location held by LocationUtils, and getDeviceId reads the
 * telephony device id.
 */
package com.welvevio.grideasylib.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welvevio.common.map.LocationUtils;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.user.UserClientInfo;

public class PhoneInfoUtils {
	
	public static UserClientInfo getPhoneInfo(Context context) {
		// Stays null when context is null, so callers must check the result.
		UserClientInfo mUserClientInfo = null;
		
		if(context != null){
			mUserClientInfo = new UserClientInfo();
			// The hardware serial, not an IMEI, is what goes into the mobile identification field.
			String IMEI = Build.SERIAL;
			mUserClientInfo.setMobileIdentification(IMEI);//手机识别码
			String brand = Build.BRAND;
			mUserClientInfo.setMobileBrand(brand);//手机品牌
			String model = Build.MODEL;
			mUserClientInfo.setMobileType(model);//手机型号
			String version = Build.VERSION.RELEASE;
			mUserClientInfo.setSystemVersion(version);//手机系统
			String appVersion = AppInfoUtils.getAppVersionName(context);
			mUserClientInfo.setAppVersion(appVersion);//APP版本
			// Channel is read by AppInfoUtils under the UMENG_CHANNEL key.
			String channelID = AppInfoUtils.getMeteData(context, "UMENG_CHANNEL");
			mUserClientInfo.setChannelName(channelID);//渠道ID
			mUserClientInfo.setLat(LocationUtils.getLatitude());//lat
			mUserClientInfo.setLng(LocationUtils.getLongitude());//lng


			LogUtils.d("channel======="+channelID);
		}
		
		return mUserClientInfo;
	}
	
	 public static String getDeviceId(Context mContext) throws Exception {
	        TelephonyManager phone = (TelephonyManager) mContext
	                .getSystemService(Context.TELEPHONY_SERVICE);
	        String DeviceId = "";
	        // Returns an empty string, never null: no telephony service, a null id, or an id
	        // StringUtils.isEmail accepts all give "".
	        if (phone != null) {
	            DeviceId = phone.getDeviceId(); // 手机序列号：仅限于手机
	            if (DeviceId == null || StringUtils.isEmail(DeviceId)) {
	            	DeviceId = "";
	            }
	        }
	        return DeviceId;
	    }

}
