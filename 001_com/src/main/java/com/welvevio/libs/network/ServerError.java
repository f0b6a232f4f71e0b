/*
 * VolleyError subtype that can carry the NetworkResponse behind it, or nothing.
 */
package com.welvevio.libs.network;

public class ServerError extends VolleyError {
	public ServerError(NetworkResponse networkResponse) {
		super(networkResponse);
	}

	public ServerError() {
		super();
	}
}
