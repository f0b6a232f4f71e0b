/*
 * VolleyError subtype with no fields, built only through the implicit default constructor.
 */
package com.welvevio.libs.network;

@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {
}
