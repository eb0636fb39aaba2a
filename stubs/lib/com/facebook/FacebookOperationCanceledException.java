/* Stand-in for the Facebook SDK's exception for a cancelled login. */
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
