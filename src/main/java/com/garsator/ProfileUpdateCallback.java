/*
 * Handles the server reply to a profile update: on success it clears isSubmitting, queues any
 * captured image for upload through UploadProfilePicService, saves the returned user with the
 * current notification setting and refreshes the name field; on failure it clears isSubmitting and
 * toasts the server message.
 */
package com.garsator;

import android.content.Intent;

import com.garsator.network.LoadCallback;
import com.garsator.network.ResponseParser;
import com.garsator.prefs.PrefsHelper;
import com.garsator.prefs.UserPreferences;
import com.garsator.service.UploadProfilePicService;
import com.garsator.util.Logger;
import com.garsator.util.ToastUtil;

class ProfileUpdateCallback implements LoadCallback {
  final EditProfileActivity activity;

  ProfileUpdateCallback(EditProfileActivity activity) {
    this.activity = activity;
  }

  public void onLoadStart() {
    activity.setLoading(false, "Updating...");
  }

  public void onLoadFinished(boolean result, String data) {
    try {
      // The loading state is reset before parsing, so it ends even if a later step throws; any
      // exception is caught and dropped.
      activity.setLoading(true, "");
      ResponseParser response = new ResponseParser(data);
      if (response.isSuccess()) {
        activity.isSubmitting = false;
        // An empty capturedImagePath means no new picture, so nothing is queued.
        if (activity.capturedImagePath.length() != 0) {
          PrefsHelper.savePendingImage(activity.context, activity.imageName, activity.capturedImagePath);
          Intent intent = new Intent(activity.context, UploadProfilePicService.class);
          activity.startService(intent);
        }
        String id = response.getDetail("id");
        String name = response.getDetail("name");
        String email = response.getDetail("email");
        String image = response.getDetail("image");
        // The notification setting is read back, so saving the user keeps it as it was.
        boolean notification = UserPreferences.isNotificationEnabled(activity.context);
        UserPreferences.saveUser(activity.context, id, name, email, image, notification, true);
        activity.nameEditText.setText(name);
        activity.nameEditText.setSelection(activity.nameEditText.getText().length());
      } else {
        activity.isSubmitting = false;
        Logger.debug(EditProfileActivity.TAG, "err : " + response.getMessage());
        if (response.getMessage() != null)
          ToastUtil.show(activity.context, "" + response.getMessage());
      }
    } catch (Exception e) {
    }
  }

}
