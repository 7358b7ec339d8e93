package com.beldafen.iappsociallibrary;

import com.beldafen.iappsociallibrary.constants.Constants;
import com.beldafen.iappsociallibrary.logic.SocialLibraryError;

/**
 * The results of SocialManager's calls, delivered on the main thread. The error is null on ACK.
 */
public interface SocialManagerListener {

	public void onLoginCompleted(Constants.Result result, SocialLibraryError error);

	public void onLogoutCompleted(Constants.Result result, SocialLibraryError error);

	/**
	 * The data of the type is ready for the matching getter (getBestFriends, getStatus,
	 * getLeaderboard, getGifts, getGiftsSent).
	 */
	public void onDataChanged(Constants.Result result, Constants.DataType dataType, SocialLibraryError error);

	public void onStatusCompleted(Constants.Result result, SocialLibraryError error);

	public void onSendGiftCompleted(Constants.Result result, SocialLibraryError error);

	public void onGiftReceivedCompleted(Constants.Result result, SocialLibraryError error);

	/**
	 * On ACK the last argument is a JSON array of the invited ids.
	 */
	public void onInviteFriendsCompleted(Constants.Result result, SocialLibraryError error, String requestIds);

	public void onPingCompleted(Constants.Result result, SocialLibraryError error);

}
