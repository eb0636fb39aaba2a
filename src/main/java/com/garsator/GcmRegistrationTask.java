/*
 * Registers the device with Google Cloud Messaging off the main thread, storing the client, device
 * id and registration id on LoginActivity and saving them through GcmHelper. When the task
 * finishes on the UI thread, it resumes the login action chosen by actionType, whatever the
 * registration outcome was.
 */
package com.garsator;

import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.garsator.gcm.GcmHelper;
import com.garsator.util.Logger;

class GcmRegistrationTask extends AsyncTask<Void, Void, Boolean> {
  final LoginActivity activity;
  final int actionType;

  GcmRegistrationTask(LoginActivity activity, int actionType) {
    this.activity = activity;
    this.actionType = actionType;
  }

  /**
   * Any exception from creating the client, registering or saving yields false instead of
   * propagating.
   */
  protected Boolean registerDevice(Void... params) {
    boolean success;
    try {
      // The client is created once and then reused by later tasks on the same activity.
      if (activity.gcmClient == null) {
        activity.gcmClient = GoogleCloudMessaging.getInstance(activity.context);
      }
      activity.deviceToken = Settings.Secure.getString(activity.context.getContentResolver(), Settings.Secure.ANDROID_ID);
      activity.regId = activity.gcmClient.register("YOUR_GCM_SENDER_ID");
      Logger.debug(LoginActivity.TAG, "Reg id : " + activity.regId);
      Logger.debug(LoginActivity.TAG, "Device id : " + activity.deviceToken);
      GcmHelper.saveRegistration(activity.context, activity.regId, activity.deviceToken);
      success = true;
    } catch (Exception e) {
      success = false;
    }
    return success;
  }

  // Continues with the action that required the registration
  protected void onRegistrationFinished(Boolean ok) {
    Logger.debug(LoginActivity.TAG, "Regid end 1.");
    // 1 registers, 2 logs in, 3 starts Google, 4 starts Facebook; any other value only logs.
    if (actionType == 2) {
      activity.login();
    } else if (actionType == 1) {
      activity.register();
    } else if (actionType == 4) {
      activity.startFacebook();
    } else if (actionType == 3) {
      activity.startGoogle();
    }
    super.onPostExecute(ok);
  }

  protected Boolean doInBackground(Void[] params) {
    return registerDevice(params);
  }

  protected void onPreExecute() {
    super.onPreExecute();
    Logger.debug(LoginActivity.TAG, "Regid started.");
  }

  protected void onPostExecute(Boolean params) {
    onRegistrationFinished(params);
  }

}
