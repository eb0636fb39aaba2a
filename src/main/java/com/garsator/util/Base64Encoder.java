/*
 * Turns bytes into Base64 text with Android's DEFAULT flags, which add padding and line breaks.
 */
package com.garsator.util;

import android.util.Base64;

public class Base64Encoder {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
}
