/*
 * Keeps the terminal certificate and key as static byte arrays. They are decoded from preferences
 * when the class loads and replaced in the response callback of getEidInfo, so readers see the
 * values from the last successful reply. A reply counts only when success is true and a result
 * object is present. Any other reply records just the message and leaves the stored values in
 * place.
 */
package com.welvevio.grideasylib.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.welvevio.grideasylib.UrlContant;
import com.welvevio.grideasylib.core.eid.utils.EIDAuthManager;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.VolleyTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * eID 读卡终端的授权信息。getEidInfo 向授权服务取回终端 cid、证书和私钥（Base64），存入
 * eid_cid / eid_cert / eid_prikey，下次检查日期存入 nextWeekTime；未授权时把原因存入 eid_unauthorized。
 */
public class EIDUtils {

	/** SE 终端证书 */
	public static byte[] TerminalCert = caseToBytes(SharedPreferencesData.getInstance().getString("eid_cert", ""));
	/** SE 终端私钥 */
	public static byte[] TerminalPrikey = caseToBytes(SharedPreferencesData.getInstance().getString("eid_prikey", ""));

	/**
	 * Base64 字符串转字节数组
	 */
	public static byte[] caseToBytes(String base64) {
		// The DEFAULT flag accepts line breaks and padding. Input that is not valid Base64 throws
		// IllegalArgumentException.
		return Base64.decode(base64, Base64.DEFAULT);
	}

	/**
	 * Asks the authorisation service for this device's terminal info: the path of
	 * UrlContant.POST_EID_INFO on the host of the setting eidUrl in assets/config.properties.
	 * Without the setting nothing is sent.
	 */
	public static void getEidInfo(Context context) {
		String host = EIDAuthManager.getEidUrl();
		if (host == null) {
			return;
		}
		String url = host + Uri.parse(UrlContant.POST_EID_INFO).getPath();
		JSONObject body = new JSONObject();
		try {
			// A failure here is caught, so the request still goes out, just without deviceId.
			body.put("deviceId", PhoneInfoUtils.getDeviceId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 1: POST
		VolleyTools.sendJSONRequest(1, url, body, new VolleyTools.NetworkListener() {
			@Override
			public void onResponse(JSONObject jsonObj) {
				SharedPreferencesData sp = SharedPreferencesData.getInstance();
				JSONObject result = jsonObj.optJSONObject("result");
				if (jsonObj.optBoolean("success") && result != null) {
					try {
						sp.putString("eid_cid", result.getString("eid_cid"));
						sp.putString("eid_cert", result.getString("eid_cert"));
						sp.putString("eid_prikey", result.getString("eid_prikey"));
						// If a key is missing, getString throws at that point. Values stored
						// before it remain, and the steps after it are skipped, including the next
						// check date.
						TerminalCert = caseToBytes(result.getString("eid_cert"));
						TerminalPrikey = caseToBytes(result.getString("eid_prikey"));
						sp.remove("eid_unauthorized");
						// 一周后再检查
						sp.putString("nextWeekTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
								.format(new Date(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Preferences and the byte fields are left untouched on this branch, so values
					// from an earlier success remain in use.
					sp.putString("eid_unauthorized", jsonObj.optString("msg"));
				}
			}
		});
	}
}
