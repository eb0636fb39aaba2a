/*
 * Returns a fixed-size list of the two read permissions, so adding to it throws
 * UnsupportedOperationException.
 */
package com.garsator.util;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * The read permissions that the Facebook sign-in asks for.
 */
public class FacebookPermissions {

	public FacebookPermissions(Context context) {
	}

	public List<String> getReadPermissions() {
		return Arrays.asList("public_profile", "email");
	}
}
