/*
 * Unchecked exception that carries an optional integer reason code. When the code is nonzero,
 * getMessage and toString both append it in hex, so reason 0x0F000001 gives "msg: 0xf000001"
 * followed by a newline.
 */
package com.QUALARO.TFSCSD;

public class SDSCException extends RuntimeException {
	private static final long serialVersionUID = -8940196742313994740L;
	private int reason;

	public SDSCException() {
		super();
	}

	public SDSCException(String msg) {
		super(msg);
	}

	public SDSCException(String msg, int reason) {
		super(msg);
		this.reason = reason;
	}

	public final int getReason() {
		return reason;
	}

	public final String getMessage() {
		String s = super.getMessage();
		if (reason != 0) {
			s += ": 0x" + Integer.toHexString(reason) + "\n";
		}
		return s;
	}

	public final String toString() {
		String s = super.getMessage();
		if (reason != 0) {
			s += ": 0x" + Integer.toHexString(reason) + "\n";
		}
		return s;
	}
}
