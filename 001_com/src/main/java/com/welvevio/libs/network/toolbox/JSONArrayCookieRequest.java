/*
 * Request that decodes the response body as one JSON object and sends a Cookie header set through
 * setCookie. While parsing, it saves the first Set-Cookie value to shared preferences. getHeaders
 * returns the same map that setCookie writes, so a cookie set before sending goes out with the
 * request.
 */
package com.welvevio.libs.network.toolbox;

import com.welvevio.libs.network.AuthFailureError;
import com.welvevio.libs.network.NetworkResponse;
import com.welvevio.libs.network.ParseError;
import com.welvevio.libs.network.Response;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONArrayCookieRequest extends JsonRequest<JSONObject> {
	private Map<String, String> mHeaders = new HashMap<String, String>(1);

	public JSONArrayCookieRequest(int method, String url, String requestBody,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the response headers through HttpHeaderParser. Decoding and
			// JSON errors both become a ParseError response instead of being thrown.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			LogUtils.d("jsonResult", "jsonResult=" + jsonString.toString());
			getCookies(response);
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

	/**
	 * @param cookie
	 *            the cookie to set
	 */
	public void setCookie(String cookie) {
		mHeaders.put("Cookie", cookie);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders;
	}

	private void getCookies(NetworkResponse response) {

		String cookies = response.headers.get("Set-Cookie");
		if (null != cookies) {
			// Keeps only the text before the first semicolon, which drops the cookie attributes:
			// "id=abc; Path=/" is stored as "id=abc". With no semicolon, the whole value is kept.
			int index = cookies.indexOf(";");
			if (-1 == index) {
				index = cookies.length();
			}
			cookies = cookies.substring(0, index);
			SharedPreferencesData.getInstance().putString("Cookie", cookies);
		}

	}
}
