/*
 * Handles the Google login tap: it shows the loading overlay, then starts GoogleLogin when
 * UserPreferences reports no logged-in user, and otherwise shows the login options.
 */
package com.garsator;

import android.view.View;

import com.garsator.prefs.UserPreferences;

class GoogleLoginClickListener implements View.OnClickListener{
	
	
	final LoginActivity activity;
	
    GoogleLoginClickListener(LoginActivity activity)
    {
		this.activity=activity;
    }
    
	@Override
	public void onClick(View v) {
		activity.showLoading(true,"Fetching User Info");
        if(!UserPreferences.isLoggedIn(activity.context)){
        	activity.GoogleLogin(v);
        }else{
        	activity.showLoginOptions();
        }
	}
}
