package com.beldafen.iappsociallibrary.logic;

public class SocialLibraryError {

	/**
	 * One code a call; the _UNEXPECTED codes are failures to reach the server or read its answer,
	 * the others are refusals by the server (or by Facebook).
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
