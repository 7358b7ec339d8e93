/*
 * Sends requests to the social server and routes the answers back. A caller sets a configuration
 * with init, then calls one of the named methods, and each of those passes its name to send. send
 * runs post in an AsyncTask; post loads commlayer.properties, posts the parameters and parses the
 * reply. On the main thread, deliver turns code, message and list into the objects that call's
 * listener method expects. If anything fails, deliverError hands the failure's text to the
 * matching error method instead. init must come before the first call.
 */
package com.beldafen.iappsociallibrary.commlayer;

import android.os.AsyncTask;

import com.beldafen.iappsociallibrary.commlayer.logic.CommLayerConfiguration;
import com.beldafen.iappsociallibrary.commlayer.logic.CommLayerListener;
import com.beldafen.iappsociallibrary.logic.Friend;
import com.beldafen.iappsociallibrary.logic.Gift;
import com.beldafen.iappsociallibrary.logic.LeaderboardEntry;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Vector;

/**
 * Speaks to the maker's social server: init() takes the request's configuration, then one call
 * sends it as a JSON POST to the server's address plus the call's name (e.g. .../register) on a
 * background thread. The answer, a JSON object {code, message, list}, is handed to the listener's
 * on...Response on the main thread; a failure to reach the server or read the answer goes to its
 * on...ErrorResponse. The address is server_url in commlayer.properties, beside this class.
 */
public class CommLayer {

	/**
	 * Replaced by each init; send copies its listener and parameters before starting, so a later
	 * init does not change a request already under way.
	 */
	private CommLayerConfiguration configuration;

	public void init(CommLayerConfiguration configuration) {
		this.configuration = configuration;
	}

	public void register() { send("register"); }
	public void bestFriends() { send("bestFriends"); }
	public void getStatus() { send("getStatus"); }
	public void setStatus() { send("setStatus"); }
	public void getLeaderboard() { send("getLeaderboard"); }
	public void sendGift() { send("sendGift"); }
	public void giftReceived() { send("giftReceived"); }
	public void getGifts() { send("getGifts"); }
	public void getGiftsSent() { send("getGiftsSent"); }
	public void ping() { send("ping"); }

	private void send(final String call) {
		// Without an earlier init, configuration is null and this line throws on the caller's
		// thread before any task starts.
		final CommLayerListener listener = this.configuration.getListener();
		final JSONObject request = this.configuration.getParameters();
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				// Any exception is returned rather than thrown, so onPostExecute can pass it to
				// the error callback on the main thread.
				try {
					return post(call, request);
				} catch (Exception e) {
					return e;
				}
			}
			@Override
			protected void onPostExecute(Object answer) {
				// Anything other than a JSONObject is the caught exception, and its toString
				// becomes the error text.
				if (answer instanceof JSONObject) {
					try {
						deliver(listener, call, request, (JSONObject) answer);
					} catch (JSONException e) {
						// A reply without a code, or with a malformed list item, is reported
						// through the error callback instead of the response.
						deliverError(listener, call, e.toString());
					}
				} else
					deliverError(listener, call, answer.toString());
			}
		}.execute();
	}

	private static JSONObject post(String call, JSONObject request) throws IOException, JSONException {
		Properties settings = new Properties();
		// The settings are loaded again on every post, from the same package as this class.
		InputStream in = CommLayer.class.getResourceAsStream("commlayer.properties");
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		// The call name is appended as is. For example, a server_url ending in a slash and the
		// call getStatus give .../getStatus.
		HttpURLConnection connection = (HttpURLConnection) new URL(settings.getProperty("server_url") + call).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			// Any status other than 200 becomes an IOException, so the listener gets the error
			// callback with that status in its text.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " from the social server");
			InputStream answer = connection.getInputStream();
			try {
				// The whole body is read as UTF-8 and must be one JSON object; an array or plain
				// text throws JSONException, which also ends in the error callback.
				return new JSONObject(IOUtils.toString(answer, StandardCharsets.UTF_8));
			} finally {
				answer.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	private static void deliver(CommLayerListener listener, String call, JSONObject request, JSONObject answer) throws JSONException {
		String code = answer.getString("code");
		// isNull is true both for a missing message and for a JSON null, and either way the
		// listener gets Java null.
		String message = answer.isNull("message") ? null : answer.getString("message");
		// optJSONArray gives null when list is missing, and every loop below tests for that, so
		// such an answer yields empty collections.
		JSONArray list = answer.optJSONArray("list");
		if ("register".equals(call)) {
			Vector<String> results = new Vector<String>();
			results.add(code);
			// register passes code and message as a two-element vector, with code first.
			results.add(message);
			listener.onRegisterResponse(results);
		} else if ("bestFriends".equals(call)) {
			Vector<Friend> friends = new Vector<Friend>();
			for (int i = 0; list != null && i < list.length(); i++) {
				Friend friend = new Friend();
				friend.setId(list.getJSONObject(i).getString("id"));
				// Friends from the server carry only id and name; a missing name stays null, while
				// a missing id fails the whole answer.
				friend.setName(list.getJSONObject(i).optString("name", null));
				friends.add(friend);
			}
			listener.onBestFriendsResponse(code, message, friends);
		} else if ("getStatus".equals(call))
			listener.onGetStatusResponse(code, message);
		else if ("setStatus".equals(call))
			listener.onSetStatusResponse(code, message);
		else if ("getLeaderboard".equals(call)) {
			Vector<LeaderboardEntry> entries = new Vector<LeaderboardEntry>();
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject row = list.getJSONObject(i);
				LeaderboardEntry entry = new LeaderboardEntry();
				entry.setPosition(row.getInt("position"));
				entry.setId(row.getString("id"));
				entry.setName(row.optString("name", null));
				entry.setScore(row.getLong("score"));
				entries.add(entry);
			}
			// The type comes from the request, not the answer, so the listener learns which
			// leaderboard these rows belong to; a missing or null type is passed on as null.
			listener.onGetLeaderboardResponse(code, message, entries, request.isNull("type") ? null : request.getString("type"));
		} else if ("sendGift".equals(call))
			listener.onSendGiftResponse(code, message);
		else if ("giftReceived".equals(call))
			listener.onGiftReceivedResponse(code, message);
		else if ("getGifts".equals(call))
			listener.onGetGiftsResponse(code, message, gifts(list));
		else if ("getGiftsSent".equals(call))
			listener.onGiftsSentResponse(code, message, gifts(list));
		else
			listener.onPingResponse(code, message);
	}

	/**
	 * Shared by getGifts and getGiftsSent. Every field is read with a strict getter, so one gift
	 * missing id, data, sender, receiver or date turns the whole answer into an error.
	 */
	private static Vector<Gift> gifts(JSONArray list) throws JSONException {
		Vector<Gift> gifts = new Vector<Gift>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject row = list.getJSONObject(i);
			Gift gift = new Gift();
			gift.setId(row.getInt("id"));
			gift.setData(row.getString("data"));
			gift.setSender(row.getString("sender"));
			gift.setReceiver(row.getString("receiver"));
			gift.setDate(row.getLong("date"));
			gifts.add(gift);
		}
		return gifts;
	}

	/**
	 * This uses the same call names as deliver; any name not matched, ping included, goes to
	 * onPingErrorResponse.
	 */
	private static void deliverError(CommLayerListener listener, String call, String error) {
		if ("register".equals(call))
			listener.onRegisterErrorResponse(error);
		else if ("bestFriends".equals(call))
			listener.onBestFriendsErrorResponse(error);
		else if ("getStatus".equals(call))
			listener.onGetStatusErrorResponse(error);
		else if ("setStatus".equals(call))
			listener.onSetStatusErrorResponse(error);
		else if ("getLeaderboard".equals(call))
			listener.onGetLeaderboardErrorResponse(error);
		else if ("sendGift".equals(call))
			listener.onSendGiftErrorResponse(error);
		else if ("giftReceived".equals(call))
			listener.onGiftReceivedErrorResponse(error);
		else if ("getGifts".equals(call))
			listener.onGetGiftsErrorResponse(error);
		else if ("getGiftsSent".equals(call))
			listener.onGiftsSentErrorResponse(error);
		else
			listener.onPingErrorResponse(error);
	}

}
