/*
 * Stand-in for Google's account chooser (sign-in is not rebuilt): signs in the account named by
 * the system properties stub.account.name and stub.account.email and returns RESULT_OK; with none
 * set the sign-in is cancelled.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

public class SignInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(GoogleApiClient.signIn() ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
