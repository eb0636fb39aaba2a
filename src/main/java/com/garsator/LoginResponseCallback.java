/*
 * Handles the server reply to a login request: a successful response stores the user in
 * UserPreferences and shows the login options, while a failed one hides the loading indicator,
 * clears isLoggingIn and shows a toast.
 */
package com.garsator;

import com.garsator.network.LoadCallback;
import com.garsator.network.ResponseParser;
import com.garsator.prefs.UserPreferences;
import com.garsator.util.Logger;
import com.garsator.util.ToastUtil;

class LoginResponseCallback implements LoadCallback {
  final LoginActivity activity;

  LoginResponseCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public void onLoadStart() {
    activity.showLoading(true, "Logging In");
  }

  public void onLoadFinished(boolean result, String data) {
    ResponseParser response = new ResponseParser(data);
    // A false result is treated as a connection failure, whatever data holds.
    if (result) {
      if (response.isSuccess()) {
        String id = response.getDetail("id");
        String name = response.getDetail("name");
        String email = response.getDetail("email");
        String image = response.getDetail("image");
        // The first true fills the slot that ProfileUpdateCallback fills with the notification
        // setting.
        UserPreferences.saveUser(activity.context, id, name, email, image, true, true);
        activity.showLoginOptions();
      } else {
        // Clearing isLoggingIn here and below lets the user try again after a failure.
        activity.showLoading(false, "");
        activity.isLoggingIn = false;
        Logger.debug(LoginActivity.TAG, "err : " + response.getMessage());
        if (response.getMessage() != null)
          ToastUtil.show(activity.context, "" + response.getMessage());
      }
    } else {
      activity.showLoading(false, "");
      activity.isLoggingIn = false;
      ToastUtil.show(activity.context, "Check your Internet Connection");
    }
  }

}
