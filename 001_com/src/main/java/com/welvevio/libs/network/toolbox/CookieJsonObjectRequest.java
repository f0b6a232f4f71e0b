package com.welvevio.libs.network.toolbox;

import com.welvevio.libs.network.NetworkResponse;
import com.welvevio.libs.network.Response;
import com.welvevio.libs.utils.SharedPreferencesData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JsonObjectRequest that sends the cookie given by setCookie and saves the first Set-Cookie
 * pair of the answer under the key "Cookie".
 */
public class CookieJsonObjectRequest extends JsonObjectRequest {
	private Map<String, String> mHeaders = new HashMap<String, String>(1);

	public CookieJsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		String cookies = response.headers.get("Set-Cookie");
		if (null != cookies) {
			// "sid=abc; Path=/" is stored as "sid=abc"
			int index = cookies.indexOf(";");
			if (-1 == index) {
				index = cookies.length();
			}
			SharedPreferencesData.getInstance().putString("Cookie", cookies.substring(0, index));
		}
		return super.parseNetworkResponse(response);
	}

	public void setCookie(String cookie) {
		mHeaders.put("Cookie", cookie);
	}

	@Override
	public Map<String, String> getHeaders() {
		return mHeaders;
	}
}
