/*
 * Stand-in for the app's PHP backend (service.example, shop.example), its picture folders
 * (*.example/uploads/...) and its payment gateway (coupons.example/ccavenue_test/...). It serves
 * the same POST forms and JSON replies from the seed data beside it (seed.json), serves the
 * pictures that the seed names from the folder beside it (uploads/), and keeps users, ratings,
 * used coupons, subscriptions and users' pictures in memory while it runs. Paths are matched
 * whatever the host. The free-code check always refuses, and the gateway always reports the
 * payment as not made: this is billing, and nothing here can make it succeed.
 * HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with the key store the build makes.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;

public class BackendServer implements HttpHandler {

	public static final String SEED = "stubs/server/backend/seed.json";
	/** The pictures that the seed names: dealer logos and pictures, coupon pictures. */
	public static final String UPLOADS = "stubs/server/backend/uploads";
	public static final String KEY_STORE = "target/backend.jks";
	public static final String KEY_STORE_PASSWORD = "changeit";

	private static BackendServer running;

	private final JsonObject seed;
	private final List<JsonObject> users = new ArrayList<JsonObject>();
	private final List<JsonObject> ratings = new ArrayList<JsonObject>();
	private final List<JsonObject> usedCoupons = new ArrayList<JsonObject>();
	private final List<JsonObject> subscriptions = new ArrayList<JsonObject>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private long nextUserId = 1001;
	private long nextRatingId = 1001;
	private long nextSubscriptionId = 1;

	BackendServer(JsonObject seed) {
		this.seed = seed;
		for (JsonElement rating : seed.getAsJsonArray("ratings")) {
			ratings.add(rating.getAsJsonObject());
		}
	}

	/** Starts the server once for this JVM. */
	public static synchronized void start() throws Exception {
		if (running != null) {
			return;
		}
		JsonObject seed;
		try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
			seed = new JsonParser().parse(reader).getAsJsonObject();
		}
		BackendServer backend = new BackendServer(seed);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()) {
			/**
			 * Ion's TLS client (AndroidAsync 1.2.4) sends its request only when the handshake ends on
			 * what it reads, the server's Finished: a full TLS 1.2 handshake. TLS 1.3 and resumed
			 * sessions end on its own Finished, after which it never sends. So every connection
			 * speaks TLS 1.2 and finds no session to resume.
			 */
			@Override
			public void configure(HttpsParameters params) {
				SSLParameters parameters = getSSLContext().getDefaultSSLParameters();
				parameters.setProtocols(new String[] { "TLSv1.2" });
				params.setSSLParameters(parameters);
				SSLSessionContext sessions = getSSLContext().getServerSessionContext();
				for (Enumeration<byte[]> ids = sessions.getIds(); ids.hasMoreElements();) {
					SSLSession session = sessions.getSession(ids.nextElement());
					if (session != null) {
						session.invalidate();
					}
				}
			}
		});
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", backend);
			server.setExecutor(Executors.newCachedThreadPool(runnable -> {
				Thread thread = new Thread(runnable, "backend");
				thread.setDaemon(true);
				return thread;
			}));
			server.start();
		}
		running = backend;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Backend stand-in on 127.0.0.1:80 and :443");
		Thread.currentThread().join();
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(KEY_STORE)) {
			keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
		// Sessions are kept in the server's cache only, none in tickets that the client holds.
		System.setProperty("jdk.tls.server.enableSessionTicketExtension", "false");
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = form(exchange);
			if (path.startsWith("/uploads/")) {
				picture(exchange, path);
			} else if (path.endsWith("/ccavRequestHandler.php")) {
				send(exchange, 200, "text/html", gatewayPage(form));
			} else if (path.endsWith("/ccavResponseHandler.php")) {
				send(exchange, 200, "text/html", gatewayResponse(form.get("order_id")));
			} else if (path.endsWith(".php")) {
				String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
				send(exchange, 200, "application/json", new Gson().toJson(answer(name, form)));
			} else {
				send(exchange, 404, "text/plain", "Not found");
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	/** The JSON reply of one backend script. */
	synchronized JsonElement answer(String script, Map<String, String> form) {
		switch (script) {
		case "login": {
			JsonObject user = user(form.get("email"));
			if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
				return reply(false, "Invalid email or password", null);
			}
			return reply(true, "Login successful", publicUser(user));
		}
		case "register": {
			if (user(form.get("email")) != null) {
				return reply(false, "Email already registered", null);
			}
			return reply(true, "Registered", publicUser(newUser(form)));
		}
		case "loginsocial": {
			JsonObject user = user(form.get("email"));
			return reply(true, "Login successful", publicUser(user != null ? user : newUser(form)));
		}
		case "logout":
			return reply(true, "Logged out", null);
		case "editprofile": {
			JsonObject user = userById(form.get("id"));
			if (user == null) {
				return reply(false, "Unknown user", null);
			}
			user.addProperty("name", form.get("name"));
			if (form.get("image") != null && form.get("image").length() > 0) {
				user.addProperty("image", form.get("image"));
			}
			return reply(true, "Profile updated", publicUser(user));
		}
		case "upload_image":
			pictures.put(form.get("name"), Base64.getMimeDecoder().decode(form.get("content")));
			return reply(true, "Image uploaded", null);
		case "update_used":
			storeUsed(form);
			return reply(true, "Updated", null);
		case "subscribe_user": {
			JsonObject subscription = new JsonObject();
			subscription.addProperty("id", nextSubscriptionId++);
			subscription.addProperty("user_id", Long.parseLong(form.get("user_id")));
			subscription.addProperty("order_id", Long.parseLong(form.get("order_id")));
			subscription.addProperty("paid_date", form.get("paid_date"));
			subscription.addProperty("expiry_date", form.get("expiry_date"));
			subscription.addProperty("free_coupon_id", 0);
			subscriptions.add(subscription);
			return reply(true, "Subscribed", subscription);
		}
		case "subscribe_free_user":
			// A licence check: no code is valid here.
			return reply(false, "Invalid code", null);
		case "getSomeDealers":
		case "getDealersData":
			return download(form.get("user_id"));
		default:
			return reply(false, "Unknown script " + script, null);
		}
	}

	private void storeUsed(Map<String, String> form) {
		if (form.get("coupon") != null) {
			for (JsonElement used : new JsonParser().parse(form.get("coupon")).getAsJsonArray()) {
				JsonObject row = used.getAsJsonObject();
				JsonObject stored = new JsonObject();
				stored.addProperty("id", usedCoupons.size() + 1);
				stored.add("coupon_code", row.get("coupon_code"));
				stored.addProperty("user_id", row.get("user_id").getAsLong());
				stored.add("date", row.get("date"));
				stored.addProperty("updated", 1);
				usedCoupons.add(stored);
			}
		}
		if (form.get("rating") != null) {
			for (JsonElement given : new JsonParser().parse(form.get("rating")).getAsJsonArray()) {
				JsonObject row = given.getAsJsonObject();
				long dealerId = row.get("dealer_id").getAsLong();
				long userId = row.get("user_id").getAsLong();
				ratings.removeIf(r -> r.get("dealer_id").getAsLong() == dealerId && r.get("user_id").getAsLong() == userId);
				JsonObject user = userById(String.valueOf(userId));
				JsonObject stored = new JsonObject();
				stored.addProperty("id", nextRatingId++);
				stored.addProperty("dealer_id", dealerId);
				stored.addProperty("user_id", userId);
				stored.addProperty("name", user == null ? "" : user.get("name").getAsString());
				stored.addProperty("image", user == null ? "" : user.get("image").getAsString());
				stored.add("rating", row.get("rating"));
				stored.add("comment", row.get("comment"));
				stored.add("status", row.get("status"));
				stored.addProperty("updated", 1);
				ratings.add(stored);
			}
		}
	}

	/** The dealer download: the seed, all approved ratings and what this user has stored. */
	private JsonObject download(String userId) {
		JsonObject response = new JsonObject();
		response.add("dealers", seed.get("dealers"));
		response.add("coupons", seed.get("coupons"));
		response.add("categories", seed.get("categories"));
		response.add("sub_categories", seed.get("sub_categories"));
		JsonArray visible = new JsonArray();
		for (JsonObject rating : ratings) {
			if ("1".equals(rating.get("status").getAsString()) || rating.get("user_id").getAsString().equals(userId)) {
				visible.add(rating);
			}
		}
		response.add("ratings", visible);
		response.add("coupons_used", ofUser(usedCoupons, userId));
		response.add("subscriptions", ofUser(subscriptions, userId));
		return response;
	}

	private static JsonArray ofUser(List<JsonObject> rows, String userId) {
		JsonArray result = new JsonArray();
		for (JsonObject row : rows) {
			if (row.get("user_id").getAsString().equals(userId)) {
				result.add(row);
			}
		}
		return result;
	}

	private JsonObject newUser(Map<String, String> form) {
		JsonObject user = new JsonObject();
		user.addProperty("id", nextUserId++);
		for (String key : new String[] { "name", "email", "mobile", "image", "password" }) {
			user.addProperty(key, form.get(key) == null ? "" : form.get(key));
		}
		users.add(user);
		return user;
	}

	private JsonObject user(String email) {
		for (JsonObject user : users) {
			if (user.get("email").getAsString().equalsIgnoreCase(String.valueOf(email))) {
				return user;
			}
		}
		return null;
	}

	private JsonObject userById(String id) {
		for (JsonObject user : users) {
			if (user.get("id").getAsString().equals(id)) {
				return user;
			}
		}
		return null;
	}

	private static JsonObject publicUser(JsonObject user) {
		JsonObject details = new JsonObject();
		for (String key : new String[] { "id", "name", "email", "image" }) {
			details.addProperty(key, user.get(key).getAsString());
		}
		return details;
	}

	private static JsonObject reply(boolean success, String message, JsonObject details) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", success);
		reply.addProperty("message", message);
		JsonArray array = new JsonArray();
		if (details != null) {
			array.add(details);
		}
		reply.add("details", array);
		return reply;
	}

	/** The gateway's payment page: it sends the user back to the response page, unpaid. */
	private static String gatewayPage(Map<String, String> form) {
		String back = form.containsKey("cancel_url") ? form.get("cancel_url") : "/ccavenue_test/ccavResponseHandler.php";
		return "<html><body><h3>Order " + escape(form.get("order_id")) + ": " + escape(form.get("amount")) + " "
				+ escape(form.get("currency")) + "</h3><form id=\"back\" method=\"post\" action=\"" + escape(back) + "\">"
				+ "<input type=\"hidden\" name=\"order_id\" value=\"" + escape(form.get("order_id")) + "\"/>"
				+ "<input type=\"submit\" value=\"Back to the app\"/></form>"
				+ "<script>document.getElementById('back').submit();</script></body></html>";
	}

	/** The gateway's answer: the order was not paid. */
	private static String gatewayResponse(String orderId) {
		return "<html><body><table><tr><td>order_id</td><td>" + escape(orderId) + "</td></tr>"
				+ "<tr><td>order_status</td><td>Aborted</td></tr></table></body></html>";
	}

	/** A user's picture kept in memory, else a file of the picture folder (UPLOADS). */
	private void picture(HttpExchange exchange, String path) throws IOException {
		byte[] picture;
		synchronized (this) {
			picture = path.startsWith("/uploads/app_user/") ? pictures.get(path.substring("/uploads/app_user/".length())) : null;
		}
		String type = "image/jpeg";
		Path file = Paths.get(UPLOADS, path.substring("/uploads/".length()));
		if (picture == null && Files.isRegularFile(file)) {
			picture = Files.readAllBytes(file);
			type = Files.probeContentType(file);
		}
		if (picture == null) {
			send(exchange, 404, "text/plain", "Not found");
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, picture.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(picture);
		}
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
		}
		Map<String, String> form = new LinkedHashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String text = body.toString("UTF-8") + (query == null ? "" : "&" + query);
		for (String pair : text.split("&")) {
			if (pair.length() > 0) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
