/*
 * Handles a login reply like LoginResponseCallback but without checking the transport result: the
 * loading indicator is hidden on entry, then a successful response saves the user and shows the
 * login options, and a failed one toasts the server message.
 */
package com.garsator;

import com.garsator.network.LoadCallback;
import com.garsator.network.ResponseParser;
import com.garsator.prefs.UserPreferences;
import com.garsator.util.Logger;
import com.garsator.util.ToastUtil;

class SimpleLoginResponseCallback implements LoadCallback {
  final LoginActivity activity;

  SimpleLoginResponseCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public void onLoadStart() {
    activity.showLoading(true, "Logging In");
  }

  public void onLoadFinished(boolean result, String data) {
    activity.showLoading(false, "");
    ResponseParser response = new ResponseParser(data);
    // isLoggingIn is left as it is in both branches.
    if (response.isSuccess()) {
      String id = response.getDetail("id");
      String name = response.getDetail("name");
      String email = response.getDetail("email");
      String image = response.getDetail("image");
      UserPreferences.saveUser(activity.context, id, name, email, image, true, true);
      activity.showLoginOptions();
    } else {
      Logger.debug(LoginActivity.TAG, "err : " + response.getMessage());
      if (response.getMessage() != null)
        ToastUtil.show(activity.context, "" + response.getMessage());
    }
  }

}
