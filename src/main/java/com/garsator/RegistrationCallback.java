/*
 * Handles the server reply to a registration request: on success it queues any chosen profile
 * image for upload through UploadProfilePicService and tells the user to check their email,
 * otherwise it toasts the server's message.
 */
package com.garsator;

import android.content.Intent;

import com.garsator.network.LoadCallback;
import com.garsator.network.ResponseParser;
import com.garsator.prefs.PrefsHelper;
import com.garsator.service.UploadProfilePicService;
import com.garsator.util.Logger;
import com.garsator.util.ToastUtil;

class RegistrationCallback implements LoadCallback {
  final LoginActivity activity;

  RegistrationCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public void onLoadStart() {
    activity.showLoading(true, "Registering User");
  }

  public void onLoadFinished(boolean result, String data) {
    try {
      // Loading is hidden first for every outcome; result is not checked, so the response text
      // alone decides success.
      activity.showLoading(false, "");
      ResponseParser response = new ResponseParser(data);
      if (response.isSuccess()) {
        // An empty imagePath means no picture was chosen, so no upload starts.
        if (activity.imagePath.length() != 0) {
          PrefsHelper.savePendingImage(activity.context, activity.userImageUrl, activity.imagePath);
          Intent intent = new Intent(activity.context, UploadProfilePicService.class);
          activity.startService(intent);
        }
        ToastUtil.show(activity.context, "Verification Mail Sent Check email To verify");
      }  else{
        Logger.debug(LoginActivity.TAG, "err : " + response.getMessage());
        if(response.getMessage()!=null)
          ToastUtil.show(activity.context, ""+response.getMessage());
      }
    } catch (Exception e) {}
  }

}
