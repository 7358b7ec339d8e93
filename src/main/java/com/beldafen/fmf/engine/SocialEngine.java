/*
 * Keeps one static SocialManager for the app and a flag recording whether login went through. init
 * discards any previous manager, logging it out first, then builds a new one and logs in only if
 * its init reports success. loggedIn turns true only when login returns without
 * SocialLibraryNotInitException. The lifecycle methods forward to the manager when one exists and
 * swallow that exception, so calling them before init does nothing.
 */
package com.beldafen.fmf.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldafen.fmf.engine.booster.Booster;
import com.beldafen.iappsociallibrary.SocialManager;
import com.beldafen.iappsociallibrary.SocialManagerListener;
import com.beldafen.iappsociallibrary.logic.Friend;
import com.beldafen.iappsociallibrary.utils.SocialLibraryNotInitException;

import java.util.ArrayList;
import java.util.List;

public class SocialEngine {
	private static SocialManager manager = null;
	private static boolean loggedIn = false;
	
	public static void init(Bundle savedInstanceState, Activity activity, SocialManagerListener callback) {
		if (manager != null) {
			try {
				manager.logout();
			} catch (SocialLibraryNotInitException e) {
			}
			loggedIn = false;
			manager = null;
		}
		
		// creo il manager social
		manager = new SocialManager(savedInstanceState, activity, callback);

		// se l'inizializzazione riesce, effettuo il login
		if (manager.init())
			try {
				manager.login();
				loggedIn = true;
			} catch (SocialLibraryNotInitException e) {}
	}
	
	/**
	 * The result depends only on the login flag; the booster and friend are not read.
	 */
	public static boolean sendBooster(Booster booster, Friend friend) {
		boolean result = loggedIn;
		return result;
	}
	
	public static boolean isLoggedIn() {
		return loggedIn;
	}
	
	public static List<Friend> getFriends() {
		List<Friend> list = null;
		try {
			// A library that reports itself uninitialized yields an empty list rather than null.
			list = manager.getBestFriends();
		} catch (SocialLibraryNotInitException e) {
			list = new ArrayList<Friend>();
		}
		
		return list;
	}
	
	public static void onResume() {
		if (manager != null)
			try {
				manager.onResume();
			} catch (SocialLibraryNotInitException e) {
			}
	}
	
	public static void onPause() {
		if (manager != null)
			try {
				manager.onPause();
			} catch (SocialLibraryNotInitException e) {
			}
	}
	
	public static void onDestroy() {
		if (manager != null)
			try {
				manager.onDestroy();
			} catch (SocialLibraryNotInitException e) {
			}
	}
	
	public static void onSaveInstanceState(Bundle outState) {
		if (manager != null)
			try {
				manager.onSaveInstanceState(outState);
			} catch (SocialLibraryNotInitException e) {
			}
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (manager != null)
			try {
				manager.onActivityResult(requestCode, resultCode, data);
			} catch (SocialLibraryNotInitException e) {
			}
	}
}
