/*
 * Stand-in for the maker's publisher server, which the iApp library's CommManager asks for news
 * and for the more-games list. It answers on this machine from its own data file
 * (publisher.properties beside this file), in the protocol of CommManager (HTTP GET, JSON):
 *   /xs.android.php?action=news&lastDate=yyyy-mm-dd  the news dated after lastDate, newest first:
 *                                                    [{"id", "title", "date", "text", "link"}]
 *   /xs.android.php?action=moregames                 the games: [{"id", "description", "price"}]
 *   /viewImage.php?idMoreGame=N[&imagehp=1]          a game's image (imagehp=1: the wide home page
 *   /viewImage.php?idNews=N                          one) or a news item's image, as a PNG of one
 *                                                    solid rectangle in the item's colour
 * Start: java stubs/com/beldafen/stubs/publisher/PublisherServer.java [port (18081)] [data file]
 */
package com.beldafen.stubs.publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

public class PublisherServer {

	public static final String DATA_FILE = "stubs/com/beldafen/stubs/publisher/publisher.properties";

	private final Properties data = new Properties();
	private final HttpServer server;

	public PublisherServer(int port, String dataFile) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
		try {
			data.load(in);
		} finally {
			in.close();
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/xs.android.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				service(exchange);
			}
		});
		server.createContext("/viewImage.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				image(exchange);
			}
		});
	}

	public static void main(String[] args) throws IOException {
		new PublisherServer(args.length > 0 ? Integer.parseInt(args[0]) : 18081,
				args.length > 1 ? args[1] : DATA_FILE).start();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void service(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		StringBuilder json = new StringBuilder("[");
		if ("news".equals(query.get("action"))) {
			String lastDate = query.containsKey("lastDate") ? query.get("lastDate") : "";
			List<String> ids = ids("news");
			Collections.sort(ids, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					return field("news", b, "date").compareTo(field("news", a, "date"));
				}
			});
			for (String id : ids)
				if (field("news", id, "date").compareTo(lastDate) > 0)
					object(json, "news", id, "title", "date", "text", "link");
		} else if ("moregames".equals(query.get("action"))) {
			for (String id : ids("game"))
				object(json, "game", id, "description", "price");
		} else {
			send(exchange, 404, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
			return;
		}
		json.append(']');
		send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String color = query.containsKey("idNews") ? data.getProperty("news." + query.get("idNews") + ".color")
				: data.getProperty("game." + query.get("idMoreGame") + ".color");
		if (color == null) {
			send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
			return;
		}
		BufferedImage picture = new BufferedImage("1".equals(query.get("imagehp")) ? 240 : 96, 96, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < picture.getWidth(); x++)
			for (int y = 0; y < picture.getHeight(); y++)
				picture.setRGB(x, y, Integer.parseInt(color, 16));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	/**
	 * The ids of a kind are listed in its own entry, e.g. news=1,2,3.
	 */
	private List<String> ids(String kind) {
		List<String> ids = new ArrayList<String>();
		for (String id : data.getProperty(kind, "").split(","))
			if (id.trim().length() > 0)
				ids.add(id.trim());
		return ids;
	}

	private String field(String kind, String id, String name) {
		return data.getProperty(kind + "." + id + "." + name, "");
	}

	private void object(StringBuilder json, String kind, String id, String... names) {
		if (json.length() > 1)
			json.append(',');
		json.append("{\"id\":").append(Integer.parseInt(id));
		for (String name : names)
			json.append(",\"").append(name).append("\":").append(string(field(kind, id, name)));
		json.append('}');
	}

	private static String string(String text) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				json.append('\\').append(c);
			else if (c < 0x20)
				json.append(String.format("\\u%04x", (int) c));
			else
				json.append(c);
		}
		return json.append('"').toString();
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

}
