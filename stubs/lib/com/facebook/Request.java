/*
 * Stand-in for the Facebook SDK's Graph request. The only path the app asks for is /me/picture;
 * the stand-in has no pictures, so its answer carries an empty url. The answer comes on the main
 * thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final String graphPath;
	private final Callback callback;

	/**
	 * The session, parameters and method are ignored; the Facebook SDK sends them with the Graph
	 * request.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.graphPath = graphPath;
		this.callback = callback;
	}

	/**
	 * No network call is made and nothing is returned: the answer is built locally and posted to
	 * the main looper. The SDK instead returns an async task that performs the HTTP request.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					// Any other path is answered with an empty JSON object instead of Graph data.
					if ("/me/picture".equals(graphPath)) {
						json.put("data", new JSONObject().put("url", ""));
					}
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				callback.onCompleted(new Response(GraphObject.Factory.create(json)));
			}
		});
	}
}
