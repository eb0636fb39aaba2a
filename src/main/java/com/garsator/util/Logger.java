/*
 * Passes messages to Android's Log at the debug, info and error levels; a null message is logged
 * as the text "null".
 */
package com.garsator.util;

import android.util.Log;

/**
 * Logging at the debug, info and error levels.
 */
public class Logger {

	public static void debug(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void info(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
