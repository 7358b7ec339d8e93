/*
 * Stand-in for Google Analytics v2's Tracker (com.google.analytics.tracking.android), which no
 * registry serves: nothing is sent anywhere. Each hit it is given is kept in memory, in the order
 * it came, so that a run can read what the game tracked.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

	/**
	 * Hits sent so far, one string each: "category/action/label/value" for an event,
	 * "activityStart/Name" or "activityStop/Name" for an activity.
	 */
	public final List<String> events = new ArrayList<String>();

	public synchronized void sendEvent(String category, String action, String label, Long value) {
		events.add(category + "/" + action + "/" + label + "/" + value);
	}

	synchronized void sendActivity(String what, String activityName) {
		events.add(what + "/" + activityName);
	}
}
