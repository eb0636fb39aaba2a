/*
 * Forwards each Facebook Session status change, with its state and any exception, unchanged to
 * LoginActivity.onSessionStateChange.
 */
package com.garsator;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
  final LoginActivity activity;

  FacebookSessionCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public void call(Session session, SessionState state, Exception exception) {
    activity.onSessionStateChange(session, state, exception);
  }

}
