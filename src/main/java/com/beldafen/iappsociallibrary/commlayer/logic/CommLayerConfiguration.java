/*
 * Collects the fields of one request in a single JSONObject and holds the listener that receives
 * the answer. Every setter goes through put, so setters of different requests that share a key,
 * such as "username" or "key", write the same entry, and the later call wins. Filling the setters
 * of two requests on one instance puts both sets of keys into the same body.
 */
package com.beldafen.iappsociallibrary.commlayer.logic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * The fields of one request to the social server and the listener of its answer. Each setter
 * fills a field of the JSON body that CommLayer sends; a null value leaves the field out.
 */
public class CommLayerConfiguration {

	private CommLayerListener listener;
	/**
	 * Created once per instance and never replaced, so every setter and every reader works on this
	 * same object.
	 */
	private JSONObject parameters = new JSONObject();

	public CommLayerListener getListener() {
		return listener;
	}

	public void setListener(CommLayerListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the field itself, so entries the caller adds or removes through it show up in later
	 * reads and later setter calls.
	 */
	public JSONObject getParameters() {
		return parameters;
	}

	public void setAppName(String appName) { put("app", appName); }
	public void setLanguageCode(String languageCode) { put("language", languageCode); }
	public void setCountryCode(String countryCode) { put("country", countryCode); }

	public void setRegisterUsertype(String usertype) { put("usertype", usertype); }
	public void setRegisterTokenfb(String tokenfb) { put("tokenfb", tokenfb); }
	public void setRegisterUsername(String username) { put("username", username); }
	public void setRegisterName(String name) { put("name", name); }
	public void setRegisterPasswd(String passwd) { put("passwd", passwd); }

	/**
	 * The same "username" and "key" names recur for each request below, so any of these setters
	 * fills the same two entries.
	 */
	public void setBestFriendsUsername(String username) { put("username", username); }
	public void setBestFriendsAccessKey(String accessKey) { put("key", accessKey); }
	/**
	 * A Vector is a Collection, so the array holds the friends' strings in the Vector's order.
	 */
	public void setBestFriendsFriends(Vector<String> friends) { put("friends", new JSONArray(friends)); }

	public void setGetStatusUsername(String username) { put("username", username); }
	public void setGetStatusAccessKey(String accessKey) { put("key", accessKey); }

	public void setSetStatusUsername(String username) { put("username", username); }
	public void setSetStatusAccessKey(String accessKey) { put("key", accessKey); }
	public void setSetStatusStatus(String status) { put("status", status); }
	public void setSetStatusName(String name) { put("name", name); }
	public void setSetStatusImage(String image) { put("image", image); }

	public void setGetLeaderboardUsername(String username) { put("username", username); }
	public void setGetLeaderboardAccessKey(String accessKey) { put("key", accessKey); }
	/**
	 * The int is boxed to an Integer, which is always finite, so put cannot refuse it.
	 */
	public void setGetLeaderboardNRecords(int records) { put("records", records); }
	/**
	 * The value goes out under the key "type".
	 */
	public void setGetLeaderboardTipoClassifica(String tipoClassifica) { put("type", tipoClassifica); }

	public void setSendGiftUsername(String username) { put("username", username); }
	public void setSendGiftAccessKey(String accessKey) { put("key", accessKey); }
	public void setSendGiftData(String data) { put("data", data); }
	public void setSendGiftReceiver(String receiver) { put("receiver", receiver); }

	public void setGiftReceivedUsername(String username) { put("username", username); }
	public void setGiftReceivedAccessKey(String accessKey) { put("key", accessKey); }
	/**
	 * Like records, an int that put always accepts.
	 */
	public void setGiftReceivedId(int giftId) { put("gift", giftId); }

	public void setGiftsUsername(String username) { put("username", username); }
	public void setGiftsAccessKey(String accessKey) { put("key", accessKey); }

	public void setGiftsSentUsername(String username) { put("username", username); }
	public void setGiftsSentAccessKey(String accessKey) { put("key", accessKey); }
	/**
	 * The earliest sending time (milliseconds, as text) of the gifts listed; null lists them all.
	 */
	public void setGiftsSentFrom(String from) { put("from", from); }

	/**
	 * With org.json a null value removes the key, so setGiftsSentFrom("5000") followed by
	 * setGiftsSentFrom(null) leaves no "from" entry at all.
	 */
	private void put(String name, Object value) {
		try {
			// Every name passed in is a literal, so JSONObject's refusal of a null name cannot
			// arise here.
			this.parameters.put(name, value);
		} catch (JSONException e) {
			// only a non-finite number is refused, and no field is one
		}
	}

}
