// Stand-in for the social network's API (api.kaixin001.com): a JDK HTTP server on 127.0.0.1 for one registered app
// and the one account that signs in on its authorize page. Point MSKaixinMessage.apiServer at url().
package com.jallatix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Imitates an OAuth2-protected social API for one app key and secret. handle merges the query with
 * the form or multipart body, sends /oauth2/authorize and /oauth2/access_token to the sign-in
 * steps, and answers any other path through api only when access_token is a token this server
 * issued, else 401. Each code from authorize is removed when exchanged, so it works once. Tokens,
 * albums, records and fan counts live only in this object's memory. Any JSONException becomes a
 * 400 whose error is its message.
 */
public class KaixinServer {
	private final HttpServer server;
	private final String appKey;
	private final String appSecret;
	private final String[] friends;
	private final HashSet<String> codes = new HashSet<String>();
	private final HashSet<String> tokens = new HashSet<String>();
	/** albumid: the photos uploaded into it. */
	private final LinkedHashMap<String, JSONArray> albums = new LinkedHashMap<String, JSONArray>();
	private final JSONArray records = new JSONArray();
	/** pageid: its fans. */
	private final HashMap<String, Integer> fans = new HashMap<String, Integer>();

	/** Port 0: any free port. The app signs in with appKey and appSecret; the account has these friends. */
	public KaixinServer(int port, String appKey, String appSecret, String... friends) throws IOException {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.friends = friends;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = exchange.getRequestBody().readAllBytes();
		try {
			HashMap<String, Object> params = new HashMap<String, Object>(JallaTixServer.parse(exchange.getRequestURI().getRawQuery()));
			if (type != null && type.startsWith("multipart/form-data")) {
				params.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9)));
			} else {
				params.putAll(JallaTixServer.parse(new String(body, "ISO-8859-1")));
			}
			if (path.equals("/oauth2/authorize")) {
				authorize(exchange, params);
			} else if (path.equals("/oauth2/access_token")) {
				accessToken(exchange, params);
			} else if (!tokens.contains(params.get("access_token"))) {
				answer(exchange, 401, new JSONObject().put("error", "invalid_token"));
			} else {
				answer(exchange, 200, api(path, params));
			}
		} catch (JSONException e) {
			answer(exchange, 400, new JSONObject(Collections.singletonMap("error", e.getMessage())));
		}
	}

	/** The account signs in at once: back to redirect_uri with a new code. */
	private void authorize(HttpExchange exchange, HashMap<String, Object> params) throws IOException, JSONException {
		if (!appKey.equals(params.get("client_id")) || !"code".equals(params.get("response_type"))) {
			throw new JSONException("invalid_client");
		}
		// Redirects straight back with a code and shows no sign-in or consent page, unlike a real
		// OAuth2 authorize endpoint, which has the user sign in first.
		String code = UUID.randomUUID().toString();
		codes.add(code);
		exchange.getResponseHeaders().set("Location", params.get("redirect_uri") + "?code=" + code + "&state="
				+ URLEncoder.encode(String.valueOf(params.get("state")), "UTF-8"));
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	/** A code of this server, once, with the app's key and secret: a new token. */
	private void accessToken(HttpExchange exchange, HashMap<String, Object> params) throws IOException, JSONException {
		if (!"authorization_code".equals(params.get("grant_type")) || !appKey.equals(params.get("client_id"))
				|| !appSecret.equals(params.get("client_secret")) || !codes.remove(params.get("code"))) {
			throw new JSONException("invalid_grant");
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		answer(exchange, 200, new JSONObject().put("access_token", token));
	}

	/** The account's friends and albums; fans, photos and records stored and echoed. */
	private JSONObject api(String path, HashMap<String, Object> params) throws JSONException {
		switch (path) {
		case "/friends/me.json":
			JSONArray users = new JSONArray();
			for (String name : friends) {
				users.put(new JSONObject().put("name", name));
			}
			return new JSONObject().put("users", users).put("total", users.length());
		case "/album/show.json":
			JSONArray list = new JSONArray();
			for (String albumid : albums.keySet()) {
				list.put(new JSONObject().put("albumid", albumid).put("size", albums.get(albumid).length()));
			}
			return new JSONObject().put("albums", list).put("total", list.length());
		case "/page/add_fan.json":
			String pageid = String.valueOf(params.get("pageid"));
			fans.put(pageid, fans.containsKey(pageid) ? fans.get(pageid) + 1 : 1);
			return new JSONObject().put("result", 1).put("pageid", pageid).put("fans", fans.get(pageid));
		case "/photo/upload.json":
			String albumid = String.valueOf(params.get("albumid"));
			if (!albums.containsKey(albumid)) {
				albums.put(albumid, new JSONArray());
			}
			JSONObject photo = new JSONObject().put("pid", albums.get(albumid).length() + 1).put("albumid", albumid)
					.putOpt("title", params.get("title")).put("pic", params.get("pic"));
			albums.get(albumid).put(photo);
			return photo;
		case "/records/add.json":
			JSONObject record = new JSONObject().put("rid", records.length() + 1).put("content", params.get("content"))
					.putOpt("pic", params.get("pic"));
			records.put(record);
			return record;
		default:
			throw new JSONException("no such call: " + path);
		}
	}

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	private static final Pattern TYPE = Pattern.compile("Content-Type:\\s*(\\S+)", Pattern.CASE_INSENSITIVE);

	/** Text parts as strings, a file part as {filename, type, size}; a part without its blank line is refused. */
	private static HashMap<String, Object> multipart(byte[] body, String boundary) throws IOException, JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		String[] parts = new String(body, "ISO-8859-1").split("--" + Pattern.quote(boundary));
		for (int i = 1; i < parts.length && !parts[i].startsWith("--"); i++) {
			String part = parts[i].substring(2, parts[i].length() - 2);
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				throw new JSONException("malformed part: " + part);
			}
			String head = part.substring(0, end);
			String content = part.substring(end + 4);
			Matcher name = NAME.matcher(head);
			Matcher filename = FILENAME.matcher(head);
			Matcher type = TYPE.matcher(head);
			name.find();
			if (filename.find()) {
				map.put(name.group(1), new JSONObject().put("filename", filename.group(1))
						.put("type", type.find() ? type.group(1) : "text/plain").put("size", content.length()));
			} else {
				map.put(name.group(1), new String(content.getBytes("ISO-8859-1"), "UTF-8"));
			}
		}
		return map;
	}

	private static void answer(HttpExchange exchange, int status, JSONObject json) throws IOException {
		JallaTixServer.answer(exchange, status, "application/json", json.toString().getBytes("UTF-8"));
	}
}
