/*
 * A small HTTP server on the JDK's com.sun.net.httpserver that answers the app's requests from
 * files under its data folder and records what it receives there. HttpServer hands each request to
 * the context that is the longest prefix of its path. So the config, ping, login and message paths
 * get their own handlers, and every other path falls to serveFile, which canonicalises the path
 * and answers 404 for anything outside data or not a plain file. Query strings and form bodies go
 * through parse(), and every reply through answer(). Writes to sessions.log and the choice of a
 * message folder, numbered from 1 and skipping folders that exist, hold the server's lock. Nothing
 * is served until start() is called.
 */
package com.cyvotia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the servers the app talks to (its feeds and images, the maker's remote config and
 * session ping, the login URL and the message section's URL), on 127.0.0.1. Everything it serves or
 * stores lives in its data folder: feeds/, images/ and pages/ are served as files, configs/PK.json
 * is the config of build PK, users.properties holds username=password pairs, and pings and posted
 * messages are written to logs/ and messages/.
 *
 * Usage: StandInServer PORT [DATA_FOLDER]   (the data folder defaults to stubs/data)
 */
public final class StandInServer {
	private final HttpServer server;
	private final File data;
	private int messageCount;

	public StandInServer(int port, File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serveFile);
		server.createContext("/app_manager/edit_app/mashup/get_app_config/", this::serveConfig);
		server.createContext("/analytics/log_application_download", this::logSession);
		server.createContext("/login", this::login);
		server.createContext("/messages", this::postMessage);
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = new StandInServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/data"));
		s.start();
		System.out.println("Stand-in server on 127.0.0.1:" + args[0] + " serving " + s.data);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void serveFile(HttpExchange ex) throws IOException {
		File f = new File(data, ex.getRequestURI().getPath()).getCanonicalFile();
		if (!f.getPath().startsWith(data.getCanonicalPath()) || !f.isFile()) {
			answer(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found");
			return;
		}
		String name = f.getName();
		String type = name.endsWith(".xml") ? "application/rss+xml" : name.endsWith(".png") ? "image/png"
				: name.endsWith(".html") ? "text/html" : "application/octet-stream";
		answer(ex, HttpURLConnection.HTTP_OK, type, Files.readAllBytes(f.toPath()));
	}

	private void serveConfig(HttpExchange ex) throws IOException {
		String build = query(ex).get("build");
		File f = new File(data, "configs/" + build + ".json");
		if (build == null || !build.matches("[A-Za-z0-9]+") || !f.isFile()) {
			answer(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "unknown build");
		} else {
			answer(ex, HttpURLConnection.HTTP_OK, "application/json", Files.readAllBytes(f.toPath()));
		}
	}

	private void logSession(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		for (String key : new String[] {"udid", "app", "build", "k"}) {
			if (q.get(key) == null || q.get(key).isEmpty()) {
				answer(ex, HttpURLConnection.HTTP_BAD_REQUEST, "text/plain", "missing " + key);
				return;
			}
		}
		synchronized (this) {
			new File(data, "logs").mkdirs();
			try (Writer w = new FileWriter(new File(data, "logs/sessions.log"), true)) {
				w.write("udid=" + q.get("udid") + " app=" + q.get("app") + " build=" + q.get("build") + " k=" + q.get("k") + "\n");
			}
		}
		answer(ex, HttpURLConnection.HTTP_OK, "text/plain", "ok");
	}

	private void login(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			answer(ex, HttpURLConnection.HTTP_BAD_METHOD, "text/plain", "POST only");
			return;
		}
		Map<String, String> form = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
		Properties users = new Properties();
		File f = new File(data, "users.properties");
		if (f.isFile()) {
			try (FileReader r = new FileReader(f)) {
				users.load(r);
			}
		}
		String password = form.get("password");
		boolean ok = form.get("username") != null && password != null && password.equals(users.getProperty(form.get("username")));
		answer(ex, HttpURLConnection.HTTP_OK, "application/json", "{\"authenticated\": " + ok + "}");
	}

	private void postMessage(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (!"POST".equals(ex.getRequestMethod()) || b < 0) {
			answer(ex, HttpURLConnection.HTTP_BAD_REQUEST, "text/plain", "multipart POST only");
			return;
		}
		String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] body = readAll(ex.getRequestBody());
		Properties fields = new Properties();
		byte[] photo = null;
		String photoName = null;
		// Each part: boundary CRLF, headers, blank line, content, CRLF before the next boundary.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int at = text.indexOf(boundary);
		while (at >= 0) {
			int start = at + boundary.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int headersEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + boundary, headersEnd);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = text.substring(start, headersEnd);
			String name = attribute(headers, "name");
			String file = attribute(headers, "filename");
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
			if (file != null) {
				photo = content;
				photoName = new File(file).getName();
			} else if (name != null) {
				fields.setProperty(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next + 2;
		}
		String message = fields.getProperty("message");
		if (message == null || message.trim().isEmpty()) {
			answer(ex, HttpURLConnection.HTTP_BAD_REQUEST, "text/plain", "blank message");
			return;
		}
		File dir;
		synchronized (this) {
			do {
				dir = new File(data, "messages/" + (++messageCount));
			} while (dir.exists());
			dir.mkdirs();
		}
		if (photo != null) {
			fields.setProperty("photo", photoName);
			try (OutputStream os = new FileOutputStream(new File(dir, photoName))) {
				os.write(photo);
			}
		}
		try (Writer w = new FileWriter(new File(dir, "fields.properties"))) {
			fields.store(w, null);
		}
		answer(ex, HttpURLConnection.HTTP_OK, "text/plain", "stored " + dir.getName());
	}

	private static String attribute(String headers, String key) {
		int i = headers.indexOf("; " + key + "=\"");
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 4;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static Map<String, String> query(HttpExchange ex) {
		String q = ex.getRequestURI().getRawQuery();
		return parse(q == null ? "" : q);
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void answer(HttpExchange ex, int status, String type, String body) throws IOException {
		answer(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
