package com.welvevio.libs.network;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {
	public NetworkError() {
		super();
	}

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
