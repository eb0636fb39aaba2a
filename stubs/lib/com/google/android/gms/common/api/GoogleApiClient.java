/*
 * Stand-in for Google Play services' GoogleApiClient (sign-in is not rebuilt). connect() reports
 * SIGN_IN_REQUIRED until an account is signed in through the resolution (SignInActivity), then
 * reports connected; the account comes from the system properties stub.account.name and
 * stub.account.email. Results arrive on the main thread, as the services deliver them.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private static String accountName;
	private static String accountEmail;

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connecting;
	private boolean connected;

	GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/** Signs in the configured account; false when none is configured. */
	public static synchronized boolean signIn() {
		accountName = System.getProperty("stub.account.name");
		accountEmail = System.getProperty("stub.account.email");
		return accountName != null && accountEmail != null;
	}

	public static synchronized void signOut() {
		accountName = null;
		accountEmail = null;
	}

	public static synchronized String getAccountName() {
		return accountName;
	}

	public static synchronized String getAccountEmail() {
		return accountEmail;
	}

	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connecting = false;
				if (getAccountEmail() != null) {
					connected = true;
					callbacks.onConnected(null);
				} else {
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
		connecting = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public static final class Builder {
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			this.failedListener = listener;
			return this;
		}

		/**
		 * Ignored here; the library's builder needs at least one API or build() fails.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		/**
		 * Ignored, so the requested scope has no effect on sign-in here.
		 */
		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, failedListener);
		}
	}
}
