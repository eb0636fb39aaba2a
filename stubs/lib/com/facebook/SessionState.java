/* Stand-in for the Facebook SDK's SessionState. */
package com.facebook;

/**
 * Fewer constants than the SDK's enum, which also has CREATED and OPENING.
 */
public enum SessionState {
	OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
