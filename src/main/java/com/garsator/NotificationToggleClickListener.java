/*
 * Flips the notification checkbox on EditProfileActivity, saves the new value in UserPreferences
 * and brings NotificationService into line with it.
 */
package com.garsator;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garsator.prefs.UserPreferences;
import com.garsator.service.NotificationService;
import com.garsator.util.ServiceChecker;

class NotificationToggleClickListener implements View.OnClickListener {
  final EditProfileActivity activity;

  NotificationToggleClickListener(EditProfileActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    // The new value is the opposite of the box's current state, so each click toggles it.
    boolean newValue = !activity.notificationCheckBox.isChecked();
    Log.e(EditProfileActivity.TAG, "" + newValue);
    activity.notificationCheckBox.setChecked(newValue);
    UserPreferences.setNotificationEnabled(activity.context, newValue);

    // Start or stop the notification service to match the new setting
    boolean running = ServiceChecker.isServiceRunning(activity.context, NotificationService.class);
    Intent intent = new Intent(activity.context, NotificationService.class);
    // The service is started or stopped only when its running state differs, so a running service
    // is not started again and a stopped one not stopped.
    if (newValue) {
      if (!running) {
        activity.startService(intent);
      }
    } else {
      if (running) {
        activity.stopService(intent);
      }
    }
  }

}
