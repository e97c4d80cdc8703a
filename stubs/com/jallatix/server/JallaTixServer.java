// Stand-in for the ad SDK's configuration and tracking servers: a JDK HTTP server on 127.0.0.1.
// Point JallaTixAppInfo.configServer and trackServer at url().
package com.jallatix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class JallaTixServer {
	/** A transparent 1x1 GIF, the answer to a track. */
	private static final byte[] PIXEL = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0,
			0, 2, 2, 'D', 1, 0, ';' };

	/** The query of each track received, decoded, in order of arrival. */
	public final LinkedBlockingQueue<HashMap<String, String>> tracks = new LinkedBlockingQueue<HashMap<String, String>>();

	private final HttpServer server;

	/** Port 0: any free port. */
	public JallaTixServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sdk/02/cfg.htm", this::configure);
		server.createContext("/trc/sdk/x.gif", this::track);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * POST pid=...[&key=...]: the configuration of that publisher (location on, and its search page
	 * at this server with the publisher as search id), or with key only that entry.
	 */
	private void configure(HttpExchange exchange) throws IOException {
		HashMap<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		try {
			JSONObject config = new JSONObject();
			config.put("enablelocation", true);
			config.put("baidu", new JSONObject().put("url", "127.0.0.1:" + server.getAddress().getPort())
					.put("baiduid", form.get("pid")));
			if (form.containsKey("key")) {
				config = new JSONObject().putOpt(form.get("key"), config.opt(form.get("key")));
			}
			answer(exchange, 200, "application/json", config.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			answer(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
		}
	}

	private void track(HttpExchange exchange) throws IOException {
		tracks.add(parse(exchange.getRequestURI().getRawQuery()));
		answer(exchange, 200, "image/gif", PIXEL);
	}

	private static HashMap<String, String> parse(String query) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int i = pair.indexOf('=');
			map.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1)));
		}
		return map;
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
