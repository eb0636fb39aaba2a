/*
 * Static helpers with no shared state. The distance uses the haversine formula on a sphere of 6371
 * km, and all date reading goes through one strict parser that yields null for empty or unreadable
 * text. The three dealer sorts share page, which cuts a sorted copy to one page and adds a marker
 * entry when more dealers remain.
 */
package com.garsator.util;

import com.garsator.model.Coupon;
import com.garsator.model.Dealer;
import com.garsator.model.Subscription;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Distances, text and date formats, subscription expiry and the dealer and coupon list rules.
 */
public class AppUtil {

	private static final double EARTH_RADIUS_KM = 6371.0;
	private static final String SUBSCRIPTION_DATE = "yyyy-MM-dd HH:mm:ss";

	/** Great-circle distance in km between two positions. */
	public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		// a is the haversine of the central angle, and atan2 turns it into the angle. Example: two
		// points one degree of latitude apart on the same meridian give about 111.2 km.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A user's name for display: trimmed, each word capitalised. */
	public static String formatName(String name) {
		// Null becomes "", and leading and trailing spaces are dropped before capitalising.
		return formatText(name == null ? "" : name.trim());
	}

	/** Capitalises the first letter of each word. */
	public static String formatText(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder(text.length());
		boolean wordStart = true;
		for (char c : text.toCharArray()) {
			// Only a first letter changes; the rest keep their case. Example: "new york" becomes
			// "New York", and "a-b" becomes "A-b", because only whitespace starts a new word.
			builder.append(wordStart ? Character.toUpperCase(c) : c);
			wordStart = Character.isWhitespace(c);
		}
		return builder.toString();
	}

	/** Converts a date text from one pattern to another; text that does not parse is returned as it is. */
	public static String convertDateFormat(String value, String fromPattern, String toPattern) {
		Date date = parse(value, fromPattern);
		return date == null ? value : formatDate(toPattern, date);
	}

	public static String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * Whether the first date is on or before the second. An empty or unreadable date sets no bound
	 * and counts as true.
	 */
	public static boolean isDateBefore(String first, String second, String pattern) {
		Date a = parse(first, pattern);
		Date b = parse(second, pattern);
		// Equal dates count as before, since only after() is ruled out.
		return a == null || b == null || !a.after(b);
	}

	/** The latest expiry date of the subscriptions, or null when there is none. */
	public static String getExpiryDate(List<Subscription> subscriptions) {
		String latest = null;
		// The list must not be null; an empty list gives null.
		for (Subscription subscription : subscriptions) {
			String expiry = subscription.getExpiryDate();
			// The format yyyy-MM-dd HH:mm:ss sorts as text in time order.
			if (expiry != null && (latest == null || expiry.compareTo(latest) > 0)) {
				latest = expiry;
			}
		}
		return latest;
	}

	/** Whether the moment (yyyy-MM-dd HH:mm:ss) has passed; a date that does not parse counts as passed. */
	public static boolean isExpired(String date) {
		Date expiry = parse(date, SUBSCRIPTION_DATE);
		// A moment equal to now already counts as passed.
		return expiry == null || !expiry.after(new Date());
	}

	/** The dealers whose name contains the query, ignoring case; all of them for an empty query. */
	public static List<Dealer> filterByQuery(List<Dealer> dealers, String query) {
		List<Dealer> result = new ArrayList<Dealer>();
		// Lowering in Locale.US keeps the match the same whatever the device language.
		String wanted = query == null ? "" : query.trim().toLowerCase(Locale.US);
		for (Dealer dealer : dealers) {
			// String.valueOf keeps a null name from throwing; such a dealer is matched against the
			// text "null".
			if (wanted.length() == 0 || String.valueOf(dealer.getName()).toLowerCase(Locale.US).contains(wanted)) {
				result.add(dealer);
			}
		}
		return result;
	}

	/** The dealers within the distance in km. */
	public static List<Dealer> filterByDistance(List<Dealer> dealers, double km) {
		List<Dealer> result = new ArrayList<Dealer>();
		for (Dealer dealer : dealers) {
			// Uses the distance already stored on each dealer; a dealer exactly at the limit is
			// kept.
			if (dealer.getDistance() <= km) {
				result.add(dealer);
			}
		}
		return result;
	}

	/** Nearest first, one page of them. */
	public static List<Dealer> sortByDistance(List<Dealer> dealers, int pageSize) {
		return page(dealers, pageSize, new Comparator<Dealer>() {
			@Override
			public int compare(Dealer left, Dealer right) {
				return Double.compare(left.getDistance(), right.getDistance());
			}
		});
	}

	/** By name, one page of them. */
	public static List<Dealer> sortByName(List<Dealer> dealers, int pageSize) {
		return page(dealers, pageSize, new Comparator<Dealer>() {
			@Override
			public int compare(Dealer left, Dealer right) {
				return String.valueOf(left.getName()).compareToIgnoreCase(String.valueOf(right.getName()));
			}
		});
	}

	/** Best rated first, one page of them. */
	public static List<Dealer> sortByRating(List<Dealer> dealers, int pageSize) {
		return page(dealers, pageSize, new Comparator<Dealer>() {
			@Override
			public int compare(Dealer left, Dealer right) {
				// Comparing right against left gives descending order, best rating first.
				return Float.compare(rating(right), rating(left));
			}
		});
	}

	/** At most max coupons, and a load-more coupon (position 1) when more remain. */
	public static List<Coupon> filterCoupons(List<Coupon> coupons, int max) {
		// When nothing needs cutting, the caller's own list is returned, not a copy.
		if (coupons.size() <= max) {
			return coupons;
		}
		List<Coupon> result = new ArrayList<Coupon>(coupons.subList(0, max));
		Coupon loadMore = new Coupon();
		// The marker is a new, otherwise empty coupon. Example: 12 coupons with max 10 give 11
		// entries, the last being the marker.
		loadMore.setPosition(1);
		result.add(loadMore);
		return result;
	}

	/** Sorted, at most pageSize dealers, and a "LoadMore" dealer (sort order 1) when more remain. */
	private static List<Dealer> page(List<Dealer> dealers, int pageSize, Comparator<Dealer> order) {
		// Sorts a copy, leaving the caller's list in its order; Collections.sort is stable, so
		// ties keep their input order.
		List<Dealer> sorted = new ArrayList<Dealer>(dealers);
		Collections.sort(sorted, order);
		if (sorted.size() <= pageSize) {
			return sorted;
		}
		// Example: 25 dealers with a pageSize of 20 give 21 entries, the last one named LoadMore.
		List<Dealer> result = new ArrayList<Dealer>(sorted.subList(0, pageSize));
		Dealer loadMore = new Dealer();
		loadMore.setName("LoadMore");
		loadMore.setSortOrder(1);
		result.add(loadMore);
		return result;
	}

	private static float rating(Dealer dealer) {
		try {
			// A null or non-numeric note throws a RuntimeException and is rated 0.
			return Float.parseFloat(dealer.getNote());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static Date parse(String value, String pattern) {
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			// Strict parsing rejects out-of-range fields such as a month of 13 instead of rolling
			// them over into the next year.
			format.setLenient(false);
			return format.parse(value.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
