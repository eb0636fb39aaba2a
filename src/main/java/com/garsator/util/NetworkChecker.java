/*
 * Reports whether an active network is connected, asking the system on every call. A missing
 * ConnectivityManager or no active network both give false.
 */
package com.garsator.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	private final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
