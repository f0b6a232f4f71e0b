/*
 * NetworkError subtype, built either with no cause or wrapping a given Throwable.
 */
package com.welvevio.libs.network;

public class NoConnectionError extends NetworkError {
	
	public NoConnectionError() {
		super();
	}

	public NoConnectionError(Throwable reason) {
		super(reason);
	}
}
