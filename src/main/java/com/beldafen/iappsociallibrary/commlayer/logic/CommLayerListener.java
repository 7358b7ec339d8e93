package com.beldafen.iappsociallibrary.commlayer.logic;

import com.beldafen.iappsociallibrary.logic.Friend;
import com.beldafen.iappsociallibrary.logic.Gift;
import com.beldafen.iappsociallibrary.logic.LeaderboardEntry;

import java.util.Vector;

/**
 * The answers of CommLayer's requests, delivered on the main thread. An on...Response gets the
 * server's code ("ack" or "nack") and message (on "ack" the value asked for, on "nack" the
 * reason); an on...ErrorResponse gets the failure to reach the server or read its answer.
 */
public interface CommLayerListener {

	public void onLoginErrorResponse(String error);

	public void onLoginResponse(Vector<String> results);

	public void onRegisterErrorResponse(String error);

	/**
	 * results holds [code, access key] on "ack", [code, reason] otherwise.
	 */
	public void onRegisterResponse(Vector<String> results);

	public void onBestFriendsErrorResponse(String error);

	public void onBestFriendsResponse(String code, String message, Vector<Friend> friends);

	public void onGetStatusErrorResponse(String error);

	/**
	 * results is the status on "ack", the reason otherwise.
	 */
	public void onGetStatusResponse(String code, String results);

	public void onSetStatusErrorResponse(String error);

	public void onSetStatusResponse(String code, String message);

	public void onGetLeaderboardErrorResponse(String error);

	public void onGetLeaderboardResponse(String code, String message, Vector<LeaderboardEntry> results, String tipoClassifica);

	public void onSendGiftErrorResponse(String error);

	public void onSendGiftResponse(String code, String message);

	public void onGiftReceivedErrorResponse(String error);

	public void onGiftReceivedResponse(String code, String message);

	public void onGetGiftsErrorResponse(String error);

	public void onGetGiftsResponse(String code, String message, Vector<Gift> results);

	public void onGiftsSentErrorResponse(String error);

	public void onGiftsSentResponse(String code, String message, Vector<Gift> results);

	public void onPingErrorResponse(String error);

	public void onPingResponse(String code, String message);

}
