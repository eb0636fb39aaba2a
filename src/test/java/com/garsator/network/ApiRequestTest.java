/*
 * Tests ApiRequest against real sockets. The first test runs a local HttpServer that decodes the
 * posted form, notes the method and answers with fixed JSON. The second uses a port where nothing
 * listens. RecordingCallback records the start and finish events in order, and await() keeps
 * running the main looper until the finish arrives.
 */
package com.garsator.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	/** Records what the request layer reports, in order. */
	static class RecordingCallback implements LoadCallback {
		final List<String> events = new ArrayList<String>();
		/**
		 * success stays null until onLoadFinished runs; await() reads null as no answer yet.
		 */
		Boolean success;
		String message;

		@Override
		public void onLoadStart() {
			events.add("start");
		}

		@Override
		public void onLoadFinished(boolean success, String message) {
			events.add("finished");
			this.success = success;
			this.message = message;
		}

		void await() throws InterruptedException {
			// Waits up to 20 s, running queued main-thread work every 20 ms, and fails with "no
			// answer" on timeout.
			long end = System.currentTimeMillis() + 20000;
			while (success == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertNotNull("no answer", success);
		}
	}

	@Test
	public void postsTheFormAndHandsOnTheBody() throws Exception {
		final Map<String, String> received = new HashMap<String, String>();
		// Port 0 makes the system pick a free port, which is read back from getAddress() for the
		// request URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/android/login.php", exchange -> {
			// The \A delimiter returns the whole body as one token. Pairs are split on & and on
			// the first =, then URL-decoded, so the password p w&d survives only if the request
			// escapes its space and &.
			String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
			received.put("method", exchange.getRequestMethod());
			byte[] answer = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		try {
			ApiRequest request = new ApiRequest(RuntimeEnvironment.getApplication(),
					"http://127.0.0.1:" + server.getAddress().getPort() + "/android/login.php");
			Map<String, String> params = new HashMap<String, String>();
			params.put("email", "a@b.example");
			params.put("password", "p w&d");
			request.setParams(params);
			RecordingCallback callback = new RecordingCallback();
			request.setCallback(callback);
			request.execute();
			callback.await();

			assertEquals("POST", received.get("method"));
			assertEquals("a@b.example", received.get("email"));
			assertEquals("p w&d", received.get("password"));
			assertTrue(callback.success);
			assertEquals("{\"success\":true}", callback.message);
			// The callback must see exactly one start and then one finish.
			assertEquals("[start, finished]", callback.events.toString());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void reportsAFailureWhenNothingListens() throws Exception {
		int port;
		// A port that was free is closed again before use, so the request is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ApiRequest request = new ApiRequest(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + port + "/x.php");
		RecordingCallback callback = new RecordingCallback();
		request.setCallback(callback);
		request.execute();
		callback.await();
		assertFalse(callback.success);
		assertEquals("[start, finished]", callback.events.toString());
	}
}
