/*
 * Keeps the registration id and device id in a private preferences file. saveRegistration writes
 * the two ids together, and the getters read them back one at a time.
 */
package com.garsator.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push registration id and device id saved after GCM registration.
 */
public class GcmHelper {

	private static final String FILE = "gcm";
	private static final String REGISTRATION_ID = "registration_id";
	private static final String DEVICE_ID = "device_id";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** The registration id, "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REGISTRATION_ID, "");
	}

	public static String getDeviceId(Context context) {
		// Returns "" when nothing has been saved.
		return prefs(context).getString(DEVICE_ID, "");
	}

	public static void saveRegistration(Context context, String regId, String deviceId) {
		// One commit writes both keys together and blocks until they are stored.
		prefs(context).edit().putString(REGISTRATION_ID, regId).putString(DEVICE_ID, deviceId).commit();
	}
}
