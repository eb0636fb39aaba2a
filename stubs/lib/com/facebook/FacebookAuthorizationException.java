/* Stand-in for the Facebook SDK's exception for a refused login. */
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {

	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
