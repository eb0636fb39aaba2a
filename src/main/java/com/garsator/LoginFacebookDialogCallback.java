/*
 * Receives the result of a Facebook native dialog for the LoginActivity and only logs it: a
 * success line on completion, or the exception text on error. The stored activity reference is not
 * used by either method.
 */
package com.garsator;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

class LoginFacebookDialogCallback implements FacebookDialog.Callback
{
	
	final LoginActivity activity;
	
	LoginFacebookDialogCallback(LoginActivity activity)
	{
		this.activity=activity;
	}

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        Log.d("HelloFacebook", "Success!");
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
    }
}
