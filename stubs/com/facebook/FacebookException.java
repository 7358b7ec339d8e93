/*
 * Stand-in for Facebook SDK 3.x's FacebookException (a sign-in service that can't be had).
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}

}
