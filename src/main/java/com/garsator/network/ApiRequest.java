/*
 * Turns the params map into name-value pairs and posts them as a form through one shared Volley
 * queue. The outcome goes to response and error listeners built around this request, which reach
 * its callback field. setCallback must be called before execute, because execute calls the
 * callback first.
 */
package com.garsator.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * One server call: a form POST of the params to the url, reported to the callback.
 */
public class ApiRequest {

	private static RequestQueue queue;
	private static Context queueContext;

	private final Context context;
	private final String url;
	private Map<String, String> params = new HashMap<String, String>();
	LoadCallback callback;

	public ApiRequest(Context context, String url) {
		// Keeps the application context, so the shared queue is not tied to any one screen.
		this.context = context.getApplicationContext();
		this.url = url;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setCallback(LoadCallback callback) {
		this.callback = callback;
	}

	/** Reports the start, then queues the POST; the answer comes to the callback on the main thread. */
	public void execute() {
		callback.onLoadStart();
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		queue(context).add(new FormPostRequest(Request.Method.POST, url, pairs,
				new AsyncLoadResponseListener(this), new AsyncLoadErrorListener(this)));
	}

	/** One queue for the application; called from the main thread and from timers. */
	private static synchronized RequestQueue queue(Context context) {
		// A different context replaces the queue and stops the old one; since every request passes
		// the application context, this normally happens only on the first call.
		if (queue == null || queueContext != context) {
			if (queue != null) {
				queue.stop();
			}
			queue = Volley.newRequestQueue(context);
			queueContext = context;
		}
		return queue;
	}
}
