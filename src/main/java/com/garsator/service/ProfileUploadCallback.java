package com.garsator.service;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;

import com.garsator.network.LoadCallback;
import com.garsator.prefs.PrefsHelper;

/**
 * The Class ProfileUploadCallback.
 */
class ProfileUploadCallback implements LoadCallback {

    /** The service. */
    final UploadProfilePicService service;

    /**
     * Instantiates a new profile upload callback.
     *
     * @param associatedService the associated service
     */
    ProfileUploadCallback(UploadProfilePicService associatedService) {
        this.service = associatedService;
    }

    /* (non-Javadoc)
     * @see com.garsator.network.LoadCallback#onLoadStart()
     */
    @Override
    public void onLoadStart() {

    }

    /* (non-Javadoc)
     * @see com.garsator.network.LoadCallback#onLoadFinished(boolean, java.lang.String)
     */
    @Override
    public void onLoadFinished(boolean success, String contents) {
        // Only an answer from the server broadcasts UPLOADCOMPLETE and marks the image uploaded in
        // prefs; a failed request leaves the image pending. The service stops either way.
        if (success) {
            Intent successResponse = new Intent("UPLOADCOMPLETE");
            LocalBroadcastManager.getInstance(this.service.getApplicationContext()).sendBroadcast(
                    successResponse);
            PrefsHelper.markImageUploaded(service.getApplicationContext());
        }
        service.stopSelf();
    }
}
