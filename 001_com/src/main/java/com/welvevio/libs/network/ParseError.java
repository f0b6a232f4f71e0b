package com.welvevio.libs.network;

/**
 * Indicates that the server's response could not be parsed.
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {
	public ParseError(Throwable cause) {
		super(cause);
	}
}
