/*
 * Builds payment form text: a time string becomes a number string, and a key-value pair becomes an
 * "&"-terminated parameter.
 */
package com.garsator.util;

/**
 * Payment order ids and the gateway's form parameters.
 */
public class OrderIdGenerator {

	/** The numeric order id made from a time in milliseconds. */
	public static String generate(String time) {
		// Spaces are trimmed and leading zeros dropped, so " 0042 " gives "42"; non-numeric text
		// throws NumberFormatException.
		return String.valueOf(Long.parseLong(time.trim()));
	}

	/** One form parameter, "key=value&amp;", with null as "". */
	public static String toParam(String key, String value) {
		return key + "=" + (value == null ? "" : value) + "&";
	}
}
