/* Stand-in for the Facebook SDK's app event logging: it records nothing. */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	/**
	 * Empty body: the Facebook SDK's activateApp logs an app-activation event, while this stub
	 * records and sends nothing.
	 */
	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}
