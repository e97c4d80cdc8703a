// Stand-in for the ad SDK's ad, configuration, tracking and search servers: a JDK HTTP server on
// 127.0.0.1. Point JallaTixAppInfo.adServer, configServer, trackServer and baiduServer at url().
package com.jallatix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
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

	/** Each publisher's configuration, as its caller sets it; a publisher with none gets {}. */
	public final ConcurrentHashMap<String, JSONObject> configs = new ConcurrentHashMap<String, JSONObject>();

	/** The number that the ad pages offer to call; null: they offer no call. */
	public volatile String phone;

	/** true: the ad pages' resources answer 404. */
	public volatile boolean resourcesMissing;

	/** true: the ad pages' resources and the APKs come chunked, with no Content-Length. */
	public volatile boolean chunked;

	private final HttpServer server;

	/** Port 0: any free port. */
	public JallaTixServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sdk/02/cfg.htm", this::configure);
		server.createContext("/trc/sdk/x.gif", this::track);
		server.createContext("/sdk/default.js", this::ad);
		server.createContext("/res/", this::resource);
		server.createContext("/apk/", this::apk);
		server.createContext("/s", this::search);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** An answer being written is finished first (up to 1 s), so a stop never cuts a reply short. */
	public void stop() {
		server.stop(1);
	}

	/** POST pid=...[&key=...]: the configuration of that publisher, or with key only that entry. */
	private void configure(HttpExchange exchange) throws IOException {
		HashMap<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		try {
			JSONObject config = configs.getOrDefault(String.valueOf(form.get("pid")), new JSONObject());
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

	/**
	 * POST of the SDK's ad request (little-endian; text as an int length and ASCII): a page of the
	 * asked size for the publisher and keyword. Its image and its landing page (to be cached, listed
	 * in <!--cache -->) are under /res/; it reports its impression and offers the click actions (a call
	 * when phone is set).
	 */
	private void ad(HttpExchange exchange) throws IOException {
		ByteBuffer in = ByteBuffer.wrap(exchange.getRequestBody().readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
		try {
			in.get(); // protocol
			int width = in.getInt(), height = in.getInt();
			text(in); // model
			text(in); // OS release
			in.get(); // network
			String pid = text(in);
			text(in); // device
			String keyword = text(in);
			String lpg = url() + "/res/" + URLEncoder.encode(pid) + ".html";
			String click = "<a onclick=\"ad.clickAd('adid=1&adgroupid=" + URLEncoder.encode(pid) + "&action=";
			String page = "<html><body style=\"margin:0\"><!--cache " + lpg + "-->"
					+ "<img src=\"" + url() + "/res/" + width + "x" + height + ".svg\" style=\"position:absolute\">"
					+ click + "1&lpg=" + lpg + "')\">" + keyword + "</a> "
					+ click + "2&lpg=" + url() + "/apk/" + URLEncoder.encode(pid) + ".apk')\">Download</a> "
					+ (phone == null ? "" : click + "3&lpg=tel:" + phone + "&tip=Call%3F')\">Call</a> ")
					+ click + "4&lpg=" + url() + "/s?word=" + URLEncoder.encode(keyword) + "')\">Search</a>"
					+ "<script>ad.impressiontrack(encodeURIComponent(JSON.stringify([{adgroupid:'" + pid
					+ "',adid:'1'}])))</script></body></html>";
			answer(exchange, 200, "text/html", page.getBytes("UTF-8"));
		} catch (BufferUnderflowException e) {
			answer(exchange, 400, "text/plain", "bad ad request".getBytes("UTF-8"));
		}
	}

	private static String text(ByteBuffer in) {
		byte[] text = new byte[in.getInt()];
		in.get(text);
		return new String(text, StandardCharsets.US_ASCII);
	}

	/** /res/WxH.svg: an orange image of that size; /res/<pid>.html: the publisher's landing page. */
	private void resource(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(5);
		if (resourcesMissing) {
			answer(exchange, 404, "text/plain", "missing".getBytes("UTF-8"));
		} else if (chunked) {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(name.getBytes("UTF-8"));
			exchange.getResponseBody().close();
		} else if (name.endsWith(".svg")) {
			String[] size = name.replace(".svg", "").split("x");
			answer(exchange, 200, "image/svg+xml", ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + size[0]
					+ "\" height=\"" + size[1] + "\"><rect width=\"100%\" height=\"100%\" fill=\"#f80\"/></svg>").getBytes("UTF-8"));
		} else {
			answer(exchange, 200, "text/html", ("<html><body><h1>" + name.replace(".html", "")
					+ "</h1></body></html>").getBytes("UTF-8"));
		}
	}

	/** A small APK file (40 KB), sent in sixteen pieces over four seconds as a slow network would. */
	private void apk(HttpExchange exchange) throws IOException {
		byte[] apk = new byte[40960];
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(200, chunked ? 0 : apk.length);
		OutputStream out = exchange.getResponseBody();
		try {
			for (int i = 0; i < apk.length; i += 2560) {
				Thread.sleep(250);
				out.write(apk, i, 2560);
				out.flush();
			}
		} catch (InterruptedException e) {
		}
		out.close();
	}

	/** GET /s?from=&word=: the search page for the word. */
	private void search(HttpExchange exchange) throws IOException {
		answer(exchange, 200, "text/html", ("<html><body>Results for " + parse(exchange.getRequestURI().getRawQuery())
				.get("word") + "</body></html>").getBytes("UTF-8"));
	}

	static HashMap<String, String> parse(String query) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
			int i = pair.indexOf('=');
			map.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
