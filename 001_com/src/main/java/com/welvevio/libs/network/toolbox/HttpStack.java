package com.welvevio.libs.network.toolbox;

import com.welvevio.libs.network.AuthFailureError;
import com.welvevio.libs.network.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * An HTTP stack abstraction.
 */
public interface HttpStack {
	/**
	 * Performs an HTTP request with the given parameters.
	 */
	HttpResponse performRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws IOException, AuthFailureError;
}
