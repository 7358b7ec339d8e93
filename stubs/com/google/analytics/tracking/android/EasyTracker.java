/*
 * Stand-in for Google Analytics v2's EasyTracker (com.google.analytics.tracking.android), which no
 * registry serves: one shared Tracker that keeps every hit in memory (see Tracker) instead of
 * sending it.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();

	private static final Tracker tracker = new Tracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public void activityStart(Activity activity) {
		tracker.sendActivity("activityStart", activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		tracker.sendActivity("activityStop", activity.getClass().getSimpleName());
	}
}
