package com.beldafen.iappsociallibrary.constants;

public class Constants {

	public enum Result {
		ACK,
		NACK
	}

	/**
	 * The kinds of data that SocialManager.updateData fetches from the social server.
	 */
	public enum DataType {
		BESTFRIENDS,
		STATUS,
		LEADERBOARD,
		GIFTS,
		GIFTSSENT
	}

}
