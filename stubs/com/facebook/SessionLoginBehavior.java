/*
 * Stand-in for Facebook SDK 3.x's SessionLoginBehavior (a sign-in service that can't be had); the
 * stand-in Session signs in at once, so the behaviour changes nothing.
 */
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
