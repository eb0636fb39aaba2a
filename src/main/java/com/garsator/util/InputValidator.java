/*
 * Checks user-entered fields with regular expressions. Every check returns false for null, trims
 * the value first, and requires the whole trimmed value to match.
 */
package com.garsator.util;

import java.util.regex.Pattern;

public class InputValidator {

	private static final Pattern NAME = Pattern.compile("[\\p{L} .'-]+");
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	/**
	 * An optional plus, then 7 to 15 digits: "+1234567" passes, while "123456" or a value with
	 * spaces or dashes fails.
	 */
	private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{7,15}");
	private static final Pattern URL = Pattern.compile("(https?://)?[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+(/\\S*)?");

	public static boolean isNotEmpty(String value) {
		return value != null && value.trim().length() > 0;
	}

	public static boolean isValidName(String value) {
		return value != null && NAME.matcher(value.trim()).matches();
	}

	public static boolean isValidEmail(String value) {
		return value != null && EMAIL.matcher(value.trim()).matches();
	}

	public static boolean isValidPhone(String value) {
		return value != null && PHONE.matcher(value.trim()).matches();
	}

	public static boolean isValidUrl(String value) {
		return value != null && URL.matcher(value.trim()).matches();
	}
}
