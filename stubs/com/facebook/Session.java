/*
 * Stand-in for Facebook SDK 3.x's Session (a sign-in service that can't be had). openForRead signs
 * in at once as the user that the setting gives (com.beldafen.stubs.facebook.FacebookGraph: the
 * system property facebook.user), with a new access token; without that setting the sign-in fails.
 * The token is kept in the app's preferences (the SDK's token cache) until
 * closeAndClearTokenInformation. Status callbacks are called on each change of state.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.beldafen.stubs.facebook.FacebookGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class Session {

	public interface StatusCallback {
		public void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {

		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The stand-in signs in to no application of Facebook's, so the id changes nothing.
		 */
		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session(context);
		}

	}

	/**
	 * The stand-in signs in at once and asks for no permissions: the request's settings change
	 * nothing.
	 */
	public static class OpenRequest {

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

	}

	private static final String TOKEN_CACHE = "com.facebook.stub.token_cache";

	private static Session activeSession = null;

	// the callbacks of the SessionTrackers that follow whichever session is active, by application
	private static final Map<Context, List<StatusCallback>> activeSessionCallbacks = new WeakHashMap<Context, List<StatusCallback>>();

	private final Context context;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	private String accessToken = null;

	private Session(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Opens, and makes active, a session with the cached token; null when no token is cached.
	 */
	public static Session openActiveSessionFromCache(Context context) {
		String token = tokenCache(context).getString("token", null);
		if (token == null)
			return null;
		Session session = new Session(context);
		setActiveSession(session);
		session.accessToken = token;
		session.setState(SessionState.OPENED, null);
		return session;
	}

	public static synchronized void addActiveSessionCallback(Context context, StatusCallback callback) {
		Context application = context.getApplicationContext();
		if (!activeSessionCallbacks.containsKey(application))
			activeSessionCallbacks.put(application, new ArrayList<StatusCallback>());
		activeSessionCallbacks.get(application).add(callback);
	}

	public static synchronized void removeActiveSessionCallback(Context context, StatusCallback callback) {
		List<StatusCallback> list = activeSessionCallbacks.get(context.getApplicationContext());
		if (list != null)
			list.remove(callback);
	}

	public void addCallback(StatusCallback callback) {
		synchronized (Session.class) {
			if (!callbacks.contains(callback))
				callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		synchronized (Session.class) {
			callbacks.remove(callback);
		}
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void openForRead(OpenRequest openRequest) {
		if (state != SessionState.CREATED)
			throw new UnsupportedOperationException("a session opens only once, from CREATED");
		if (FacebookGraph.user() == null) {
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("no user to sign in: set the system property facebook.user"));
			return;
		}
		accessToken = UUID.randomUUID().toString();
		tokenCache(context).edit().putString("token", accessToken).commit();
		setState(SessionState.OPENED, null);
	}

	/**
	 * The stand-in opens no sign-in activity, so there is no result of its own to take.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		tokenCache(context).edit().remove("token").commit();
		accessToken = null;
		setState(SessionState.CLOSED, null);
	}

	private void setState(SessionState newState, Exception exception) {
		List<StatusCallback> toCall;
		synchronized (Session.class) {
			state = newState;
			toCall = new ArrayList<StatusCallback>(callbacks);
			List<StatusCallback> followers = activeSessionCallbacks.get(context);
			if (this == activeSession && followers != null)
				for (StatusCallback follower : followers)
					if (!toCall.contains(follower))
						toCall.add(follower);
		}
		for (StatusCallback callback : toCall)
			callback.call(this, newState, exception);
	}

	private static SharedPreferences tokenCache(Context context) {
		return context.getApplicationContext().getSharedPreferences(TOKEN_CACHE, Context.MODE_PRIVATE);
	}

}
