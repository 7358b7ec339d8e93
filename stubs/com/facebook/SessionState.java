/*
 * Stand-in for Facebook SDK 3.x's SessionState (a sign-in service that can't be had): the states
 * that the stand-in Session goes through.
 */
package com.facebook;

public enum SessionState {

	CREATED(false, false),
	OPENED(true, false),
	CLOSED_LOGIN_FAILED(false, true),
	CLOSED(false, true);

	private final boolean opened;
	private final boolean closed;

	private SessionState(boolean opened, boolean closed) {
		this.opened = opened;
		this.closed = closed;
	}

	public boolean isOpened() {
		return opened;
	}

	public boolean isClosed() {
		return closed;
	}

}
