/*
 * Keeps the signed-in user's id, name, email and picture, and two notification switches, in one
 * private preferences file. saveUser writes them all together; the getters fall back to "" or
 * false when a value is unset; clear wipes the whole file.
 */
package com.garsator.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and their notification switches.
 */
public class UserPreferences {

	private static final String FILE = "user_prefs";
	private static final String USER_ID = "user_id";
	private static final String NAME = "name";
	private static final String EMAIL = "email";
	private static final String IMAGE = "image";
	private static final String NOTIFICATION = "notification";
	private static final String NEARBY_ALERT = "nearby_alert";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void saveUser(Context context, String id, String name, String email, String image,
			boolean notificationEnabled, boolean nearbyAlertEnabled) {
		// One commit writes every value, so the stored user comes from a single call.
		prefs(context).edit().putString(USER_ID, id).putString(NAME, name).putString(EMAIL, email)
				.putString(IMAGE, image).putBoolean(NOTIFICATION, notificationEnabled)
				.putBoolean(NEARBY_ALERT, nearbyAlertEnabled).commit();
	}

	public static boolean isLoggedIn(Context context) {
		// Being signed in depends only on a non-empty id; a user saved with an empty id counts as
		// signed out.
		return getUserId(context).length() > 0;
	}

	/** The user's numeric id, "" when nobody is signed in. */
	public static String getUserId(Context context) {
		return prefs(context).getString(USER_ID, "");
	}

	public static String getUserName(Context context) {
		return prefs(context).getString(NAME, "");
	}

	public static String getUserEmail(Context context) {
		return prefs(context).getString(EMAIL, "");
	}

	public static String getUserImage(Context context) {
		return prefs(context).getString(IMAGE, "");
	}

	public static boolean isNotificationEnabled(Context context) {
		// Both switches read as off until a value is saved.
		return prefs(context).getBoolean(NOTIFICATION, false);
	}

	public static void setNotificationEnabled(Context context, boolean enabled) {
		// Changes only this switch and leaves the rest of the saved user as it is.
		prefs(context).edit().putBoolean(NOTIFICATION, enabled).commit();
	}

	public static boolean isNearbyAlertEnabled(Context context) {
		return prefs(context).getBoolean(NEARBY_ALERT, false);
	}

	public static void clear(Context context) {
		// Removes everything, switches included, so isLoggedIn turns false afterwards.
		prefs(context).edit().clear().commit();
	}
}
