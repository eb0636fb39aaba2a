/*
 * Stand-in for the Facebook SDK's UiLifecycleHelper: registers the activity's session status
 * callback from onCreate to onDestroy; the other lifecycle calls have nothing to do here.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		Session.addCallback(callback);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Empty here, while the SDK's helper passes the result on to the active session and the dialog
	 * callback.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
	}

	public void onDestroy() {
		Session.removeCallback(callback);
	}
}
