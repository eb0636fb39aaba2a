/*
 * Stores one pending picture's server name and local path in a private preferences file.
 * savePendingImage overwrites the previous picture, the getters return "" when nothing is pending,
 * and markImageUploaded erases both values.
 */
package com.garsator.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A profile picture that waits to be uploaded: the name it is stored under on the server and its
 * local path.
 */
public class PrefsHelper {

	private static final String FILE = "pending_image";
	private static final String IMAGE_NAME = "image_name";
	private static final String IMAGE_PATH = "image_path";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void savePendingImage(Context context, String imageName, String path) {
		// Both values are written in one commit, so the name and path always come from the same
		// call.
		prefs(context).edit().putString(IMAGE_NAME, imageName).putString(IMAGE_PATH, path).commit();
	}

	/** The name given to savePendingImage: the picture's name on the server. */
	public static String getUserName(Context context) {
		return prefs(context).getString(IMAGE_NAME, "");
	}

	public static String getImagePath(Context context) {
		return prefs(context).getString(IMAGE_PATH, "");
	}

	public static void markImageUploaded(Context context) {
		// clear removes every key in this file, which holds only these two.
		prefs(context).edit().clear().commit();
	}
}
