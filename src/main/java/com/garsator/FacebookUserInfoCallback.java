/*
 * Handles the first step of the Facebook login. When the login button reports a fetched user, this
 * callback shows the loading overlay, copies the user id, full name and email onto the
 * LoginActivity, and starts an asynchronous request for the profile picture.
 * FacebookPictureCallback receives the picture result and carries on through the shared activity
 * reference.
 */
package com.garsator;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton.UserInfoChangedCallback;

class FacebookUserInfoCallback implements UserInfoChangedCallback
{
	final LoginActivity activity;

	FacebookUserInfoCallback(LoginActivity loginActivity)
	{
		activity=loginActivity;
	}

	@Override
	public void onUserInfoFetched(GraphUser user) {
		if (user != null) {
			activity.showLoading(true,"Fetching User Info");
			try{
				activity.lastMessage=user.getId();
				String f = user.getFirstName();
				String l = user.getLastName();
				activity.userName=f+" "+l;
				activity.userEmail=user.asMap().get("email").toString(); 

				Log.e("","fbid : "+activity.lastMessage+
						 "\n Name : "+activity.userName+"\n email: "+activity.userEmail
				 );
				
				Bundle params = new Bundle();
				// With redirect set to false, the picture endpoint returns JSON holding a url
				// instead of redirecting to the image bytes, which is the shape
				// FacebookPictureCallback parses. Width and height of 200 ask for a 200x200 image.
				params.putBoolean("redirect", false);
				params.putString("height", "200");
				params.putString("type", "normal");
				params.putString("width", "200");
				new Request(
				    Session.getActiveSession(), 
				    "/me/picture", 
				    params, 
				    HttpMethod.GET,
				    new FacebookPictureCallback(this)
				).executeAsync();
				
			}catch(Exception e){
				// Any exception while reading the user or building the request hides the overlay
				// shown above, so the screen is not left blocked.
				activity.showLoading(false,"Fetching User Info");
				Log.e("","user null : "+user);
			}
			
		}else
		{
			Log.e("","user null : "+user);
		}
	}
}
