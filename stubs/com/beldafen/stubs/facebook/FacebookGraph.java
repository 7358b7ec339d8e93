/*
 * Stand-in for Facebook's Graph (the data behind the com.facebook stand-in, a sign-in service that
 * can't be had). The account is a setting, two system properties of "id,username,name" entries:
 *   facebook.user     the user who signs in, e.g. 1001,alice,Alice Rossi
 *   facebook.friends  the user's friends, separated by ';', e.g. 1002,bob,Bob Bianchi;1003,carol,Carol Verdi
 * start() also serves the profile pictures (http://graph.facebook.com/<id>/picture, a plain square
 * of a colour taken from the id) from this machine: it points the JVM's HTTP proxy setting
 * (http.proxyHost, http.proxyPort) at a local server, which answers those requests; stop() undoes it.
 */
package com.beldafen.stubs.facebook;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public class FacebookGraph {

	private static HttpServer pictureHost;

	/**
	 * The signed-in user as a Graph object {id, username, name}; null when facebook.user is unset.
	 */
	public static JSONObject user() {
		String user = System.getProperty("facebook.user");
		return user == null || user.trim().length() == 0 ? null : person(user);
	}

	/**
	 * The user's friends as Graph objects {id, username, name}.
	 */
	public static JSONArray friends() {
		JSONArray res = new JSONArray();
		for (String friend : System.getProperty("facebook.friends", "").split(";"))
			if (friend.trim().length() > 0)
				res.put(person(friend));
		return res;
	}

	private static JSONObject person(String entry) {
		String[] fields = entry.trim().split(",", 3);
		try {
			return new JSONObject().put("id", fields[0].trim()).put("username", fields[1].trim()).put("name", fields[2].trim());
		} catch (JSONException | ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException("not an id,username,name entry: " + entry);
		}
	}

	public static synchronized void start() throws IOException {
		if (pictureHost != null)
			return;
		pictureHost = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		pictureHost.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// the proxied request names the whole address: http://graph.facebook.com/<id>/picture?...
				String[] path = exchange.getRequestURI().getPath().split("/");
				if (!"graph.facebook.com".equals(exchange.getRequestURI().getHost()) || path.length != 3 || !"picture".equals(path[2])) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				BufferedImage picture = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
				int colour = path[1].hashCode() & 0xFFFFFF;
				for (int x = 0; x < 50; x++)
					for (int y = 0; y < 50; y++)
						picture.setRGB(x, y, colour);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(picture, "png", png);
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, png.size());
				OutputStream out = exchange.getResponseBody();
				out.write(png.toByteArray());
				out.close();
			}
		});
		pictureHost.start();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(pictureHost.getAddress().getPort()));
	}

	public static synchronized void stop() {
		if (pictureHost == null)
			return;
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		pictureHost.stop(0);
		pictureHost = null;
	}

}
