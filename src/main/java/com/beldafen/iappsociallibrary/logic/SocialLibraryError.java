package com.beldafen.iappsociallibrary.logic;

public class SocialLibraryError {

	/**
	 * One code a call. For the server's calls the plain code is a refusal by the server and the
	 * _UNEXPECTED code a failure to reach it or read its answer. LOGIN is a profile that Facebook did
	 * not give, LOGIN_UNEXPECTED an error of the Facebook session, LOGIN_REGISTER_NULL a register
	 * answer without a code; BESTFRIENDS is also a Facebook friends list that could not be read, and
	 * INVITEFRIENDS an error of the invite dialog.
	 */
	public enum ErrorCode {
		LOGIN,
		LOGIN_UNEXPECTED,
		LOGIN_REGISTER,
		LOGIN_REGISTER_NULL,
		LOGIN_REGISTER_UNEXPECTED,
		BESTFRIENDS,
		BESTFRIENDS_UNEXPECTED,
		GETSTATUS,
		GETSTATUS_UNEXPECTED,
		SETSTATUS,
		SETSTATUS_UNEXPECTED,
		LEADERBOARD,
		LEADERBOARD_UNEXPECTED,
		SENDGIFT,
		SENDGIFT_UNEXPECTED,
		GIFTRECEIVED,
		GIFTRECEIVED_UNEXPECTED,
		GETGIFTS,
		GETGIFTS_UNEXPECTED,
		GIFTSSENT,
		GIFTSSENT_UNEXPECTED,
		INVITEFRIENDS,
		PING,
		PING_UNEXPECTED
	}

	private ErrorCode errorCode;
	private String message;

	public SocialLibraryError(ErrorCode errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return errorCode + ": " + message;
	}

}
