/*
 * Serialises the JSONObject once, in the constructor, as the request body. The answer bytes are
 * parsed as a JSONObject in the charset from the response headers, together with the cache entry
 * those headers allow.
 */
package com.welvevio.libs.network.toolbox;

import com.welvevio.libs.network.NetworkResponse;
import com.welvevio.libs.network.ParseError;
import com.welvevio.libs.network.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a JSONObject (or no body when it is null) and parses the answer as a JSONObject.
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {

	public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
				errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// An unknown charset and malformed JSON both come back as a ParseError response rather
			// than an exception, which the queue then delivers as an error.
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
}
