/*
 * Stand-in for the maker's social server, which can't be had: an HTTP server on this machine
 * (com.sun.net.httpserver, on the port of server_url in the library's commlayer.properties) that
 * answers CommLayer's requests. A request is a POST of a JSON object to /<call>; the answer is
 * {"code": "ack"|"nack", "message": ..., "list": [...]}. It registers users ("register" hands out
 * an access key), checks username and key on every other call but "ping", and keeps in memory,
 * per app, the users' names, statuses and friends, the leaderboard rows of each type, and the
 * gifts. Leaderboard rows come from the game's scores, which the library does not post: addScore
 * puts them in.
 */
package com.beldafen.stubs.social;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;

public class SocialServer {

	private static class User {
		String username;
		String name;
		String key;
		String status;
		String image;
		List<String> friends = new ArrayList<String>();
	}

	private static class Gift {
		int id;
		String app;
		String sender;
		String receiver;
		String data;
		long date;
		boolean received;
	}

	private final HttpServer server;
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, Map<String, Long>> scores = new HashMap<String, Map<String, Long>>();
	private final List<Gift> gifts = new ArrayList<Gift>();
	private int lastGiftId = 0;

	/**
	 * Starts listening on the port of the library's setting (server_url).
	 */
	public SocialServer() throws IOException {
		Properties settings = new Properties();
		InputStream in = SocialServer.class.getResourceAsStream("/com/beldafen/iappsociallibrary/commlayer/commlayer.properties");
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		server = HttpServer.create(new InetSocketAddress("localhost", URI.create(settings.getProperty("server_url")).getPort()), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				int status = 200;
				String body = "";
				try {
					JSONObject request = new JSONObject(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
					JSONObject answer = answer(exchange.getRequestURI().getPath().substring(1), request);
					if (answer == null)
						status = 404;
					else
						body = answer.toString();
				} catch (JSONException e) {
					status = 400;
				}
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Keeps the user's best score of the type.
	 */
	public synchronized void addScore(String app, String type, String username, long score) {
		String board = app + "/" + type;
		if (!scores.containsKey(board))
			scores.put(board, new HashMap<String, Long>());
		Long best = scores.get(board).get(username);
		if (best == null || best < score)
			scores.get(board).put(username, score);
	}

	/**
	 * The answer to one call; null for a call that the server does not know.
	 */
	public synchronized JSONObject answer(String call, JSONObject request) throws JSONException {
		String app = text(request, "app");
		if ("ping".equals(call))
			return reply("ack", "pong", null);
		if ("register".equals(call)) {
			String username = text(request, "username");
			if (username == null)
				return reply("nack", "missing username", null);
			User user = users.get(app + "/" + username);
			if (user == null) {
				user = new User();
				user.username = username;
				user.key = UUID.randomUUID().toString();
				users.put(app + "/" + username, user);
			}
			user.name = text(request, "name");
			return reply("ack", user.key, null);
		}
		User user = users.get(app + "/" + text(request, "username"));
		if (user == null || !user.key.equals(text(request, "key")))
			return known(call) ? reply("nack", "wrong username or access key", null) : null;
		JSONArray list = new JSONArray();
		if ("bestFriends".equals(call)) {
			JSONArray friends = request.optJSONArray("friends");
			user.friends.clear();
			for (int i = 0; friends != null && i < friends.length(); i++) {
				user.friends.add(friends.getString(i));
				User friend = users.get(app + "/" + friends.getString(i));
				if (friend != null)
					list.put(new JSONObject().put("id", friend.username).put("name", friend.name));
			}
			return reply("ack", null, list);
		} else if ("getStatus".equals(call))
			return reply("ack", user.status, null);
		else if ("setStatus".equals(call)) {
			user.status = text(request, "status");
			user.image = text(request, "image");
			if (text(request, "name") != null)
				user.name = text(request, "name");
			return reply("ack", null, null);
		} else if ("getLeaderboard".equals(call)) {
			Map<String, Long> board = scores.get(app + "/" + (text(request, "type") == null ? "" : text(request, "type")));
			List<Map.Entry<String, Long>> rows = new ArrayList<Map.Entry<String, Long>>();
			if (board != null)
				rows.addAll(board.entrySet());
			rows.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
			for (int i = 0; i < rows.size() && i < request.optInt("records", 10); i++) {
				User player = users.get(app + "/" + rows.get(i).getKey());
				list.put(new JSONObject().put("position", i + 1).put("id", rows.get(i).getKey()).put("name", player == null ? null : player.name).put("score", rows.get(i).getValue()));
			}
			return reply("ack", null, list);
		} else if ("sendGift".equals(call)) {
			if (text(request, "data") == null || !users.containsKey(app + "/" + text(request, "receiver")))
				return reply("nack", "missing gift or unknown receiver", null);
			Gift gift = new Gift();
			gift.id = ++lastGiftId;
			gift.app = app;
			gift.sender = user.username;
			gift.receiver = text(request, "receiver");
			gift.data = text(request, "data");
			gift.date = System.currentTimeMillis();
			gifts.add(gift);
			return reply("ack", String.valueOf(gift.id), null);
		} else if ("giftReceived".equals(call)) {
			for (Gift gift : gifts)
				if (gift.id == request.optInt("gift") && !gift.received && Objects.equals(gift.app, app) && gift.receiver.equals(user.username)) {
					gift.received = true;
					return reply("ack", null, null);
				}
			return reply("nack", "no such gift", null);
		} else if ("getGifts".equals(call) || "getGiftsSent".equals(call)) {
			long from = 0;
			try {
				if (text(request, "from") != null)
					from = Long.parseLong(text(request, "from"));
			} catch (NumberFormatException e) {
				return reply("nack", "from is not a time in milliseconds", null);
			}
			for (Gift gift : gifts)
				if (Objects.equals(gift.app, app) && ("getGifts".equals(call) ? gift.receiver.equals(user.username) && !gift.received : gift.sender.equals(user.username) && gift.date >= from))
					list.put(new JSONObject().put("id", gift.id).put("sender", gift.sender).put("receiver", gift.receiver).put("data", gift.data).put("date", gift.date));
			return reply("ack", null, list);
		}
		return null;
	}

	private static boolean known(String call) {
		return Arrays.asList("bestFriends", "getStatus", "setStatus", "getLeaderboard", "sendGift", "giftReceived", "getGifts", "getGiftsSent").contains(call);
	}

	private static String text(JSONObject request, String name) {
		return request.isNull(name) ? null : request.optString(name);
	}

	private static JSONObject reply(String code, String message, JSONArray list) throws JSONException {
		return new JSONObject().put("code", code).put("message", message).put("list", list);
	}

}
