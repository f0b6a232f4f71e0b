package com.welvevio.libs.network;

/**
 * An interface for a transport mechanism.
 */
public interface Network {

	/**
	 * Performs the specified request.
	 * 
	 * @param request
	 *            Request to process
	 * @return A {@link NetworkResponse} with data and caching metadata
	 * @throws VolleyError
	 *             on errors
	 */
	public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
