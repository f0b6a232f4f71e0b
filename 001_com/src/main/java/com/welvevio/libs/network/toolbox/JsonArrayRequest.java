/*
 * GET request that decodes the response body with the charset from the response headers and parses
 * it into a JSONArray, taking cache metadata from the same response.
 */
package com.welvevio.libs.network.toolbox;

import com.welvevio.libs.network.NetworkResponse;
import com.welvevio.libs.network.ParseError;
import com.welvevio.libs.network.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends JsonRequest<JSONArray> {

	public JsonArrayRequest(String url, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		// Always a GET with a null body; no constructor accepts a method.
		super(Method.GET, url, null, listener, errorListener);
	}

	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

			return Response.success(new JSONArray(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Decoding failures and JSON syntax failures both surface as ParseError responses
			// rather than exceptions.
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
}
