/*
 * Stand-in for Facebook SDK 3.x's SessionDefaultAudience (a sign-in service that can't be had); the
 * stand-in Session asks for no permissions, so the audience changes nothing.
 */
package com.facebook;

public enum SessionDefaultAudience {
	FRIENDS
}
