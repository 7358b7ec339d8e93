/*
 * Stand-in for Facebook SDK 3.x's UiLifecycleHelper (a sign-in service that can't be had). The
 * stand-in Session signs in without an activity of its own and calls its callbacks at once, so the
 * helper has no sign-in activity to resume or result to pass on: its lifecycle calls do nothing.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

}
