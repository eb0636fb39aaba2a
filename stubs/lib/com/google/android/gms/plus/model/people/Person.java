/*
 * Stand-in for a Google+ person: the signed-in account's name split into given and family name.
 * The stand-in has no pictures; the image URL carries the size parameter that callers replace.
 */
package com.google.android.gms.plus.model.people;

public class Person {

	private final String id;
	private final Name name;

	public Person(String email, String displayName) {
		// Made from the email's hash here, not taken from the account's Google+ id.
		this.id = "person-" + Integer.toHexString(email.hashCode());
		String trimmed = displayName.trim();
		int space = trimmed.indexOf(' ');
		this.name = new Name(space < 0 ? trimmed : trimmed.substring(0, space), space < 0 ? null : trimmed.substring(space + 1));
	}

	public Name getName() {
		return name;
	}

	public Image getImage() {
		return new Image("?sz=50");
	}

	/**
	 * Empty here, where the library gives the profile URL.
	 */
	public String getUrl() {
		return "";
	}

	public String getId() {
		return id;
	}

	public int getGender() {
		return -1;
	}

	public static final class Name {
		private final String givenName;
		private final String familyName;

		Name(String givenName, String familyName) {
			this.givenName = givenName;
			this.familyName = familyName;
		}

		public boolean hasGivenName() {
			return givenName != null;
		}

		public String getGivenName() {
			return givenName;
		}

		public boolean hasFamilyName() {
			return familyName != null;
		}

		public String getFamilyName() {
			return familyName;
		}
	}

	public static final class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
