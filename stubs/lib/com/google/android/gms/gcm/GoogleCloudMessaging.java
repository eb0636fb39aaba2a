/*
 * Stand-in for Google Cloud Messaging (push is not rebuilt): register returns a registration id
 * made from the sender id and the app's package.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Builds the id locally; the library registers with the GCM servers over the network.
	 */
	public String register(String... senderIds) throws IOException {
		StringBuilder id = new StringBuilder("stub-gcm");
		for (String sender : senderIds) {
			id.append('-').append(Integer.toHexString((sender + context.getPackageName()).hashCode()));
		}
		return id.toString();
	}
}
