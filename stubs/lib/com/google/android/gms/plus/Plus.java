/*
 * Stand-in for Google+ sign-in (not rebuilt): the signed-in account's person and account name.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	public static final class People {
		/** The signed-in person, or null when nobody is connected. */
		public Person getCurrentPerson(GoogleApiClient client) {
			String name = GoogleApiClient.getAccountName();
			return client.isConnected() && name != null ? new Person(GoogleApiClient.getAccountEmail(), name) : null;
		}
	}

	public static final class Account {
		/**
		 * Ignores the client; the library needs it connected.
		 */
		public String getAccountName(GoogleApiClient client) {
			return GoogleApiClient.getAccountEmail();
		}

		public void clearDefaultAccount(GoogleApiClient client) {
			GoogleApiClient.signOut();
		}
	}
}
