package com.beldafen.iappsociallibrary.utils;

/**
 * Thrown by SocialManager's public methods until init() has run.
 */
public class SocialLibraryNotInitException extends Exception {

	private static final long serialVersionUID = 1L;

	public SocialLibraryNotInitException() {
		super("SocialManager.init() has not been called");
	}

}
