package com.welvevio.libs.network.toolbox;

import com.welvevio.libs.network.AuthFailureError;

/**
 * Supplies auth tokens. getAuthToken blocks and may throw AuthFailureError.
 */
public interface Authenticator {
	/**
	 * Synchronously retrieves an authentication token.
	 */
	public String getAuthToken() throws AuthFailureError;

	/**
	 * Invalidates the provided auth token.
	 */
	public void invalidateAuthToken(String authToken);
}
