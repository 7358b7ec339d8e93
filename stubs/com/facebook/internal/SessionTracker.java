/*
 * Stand-in for Facebook SDK 3.x's internal SessionTracker (a sign-in service that can't be had):
 * keeps a status callback on one session, or, when given none, on whichever session is active.
 */
package com.facebook.internal;

import android.content.Context;

import com.facebook.Session;

public class SessionTracker {

	private final Context context;
	private final Session.StatusCallback callback;
	private Session session;
	private boolean tracking = false;

	public SessionTracker(Context context, Session.StatusCallback callback, Session session, boolean startTracking) {
		this.context = context;
		this.callback = callback;
		this.session = session;
		if (startTracking)
			startTracking();
	}

	private void startTracking() {
		if (tracking)
			return;
		tracking = true;
		if (session == null)
			Session.addActiveSessionCallback(context, callback);
		else
			session.addCallback(callback);
	}

	/**
	 * The tracked session, or the active one when it follows the active session.
	 */
	public Session getSession() {
		return session == null ? Session.getActiveSession() : session;
	}

	/**
	 * The tracked session when it is open, otherwise null.
	 */
	public Session getOpenSession() {
		Session res = getSession();
		return res != null && res.isOpened() ? res : null;
	}

	/**
	 * Tracks the given session; null follows the active session.
	 */
	public void setSession(Session newSession) {
		if (tracking) {
			if (session == null)
				Session.removeActiveSessionCallback(context, callback);
			else
				session.removeCallback(callback);
		}
		session = newSession;
		tracking = false;
		startTracking();
	}

}
