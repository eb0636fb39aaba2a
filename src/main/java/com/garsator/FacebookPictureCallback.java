/*
 * Handles the second step of the Facebook login: it parses the profile-picture response that
 * FacebookUserInfoCallback requested, stores the image URL on the LoginActivity, and then calls
 * goFacebook followed by logoutFacebook.
 */
package com.garsator;

import android.util.Log;

import com.facebook.Request.Callback;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import org.json.JSONObject;

class FacebookPictureCallback implements Callback
{
	
	final FacebookUserInfoCallback userInfoListener;
	FacebookPictureCallback(FacebookUserInfoCallback userInfoListener)
	{
		this.userInfoListener=userInfoListener;
	}
	
	@Override
    public void onCompleted(Response response) {
		
        try {
        	GraphObject go  = response.getGraphObject();
        	JSONObject  jso = go.getInnerJSONObject();
        	 
            // The request was made with redirect off, so the Graph response is JSON whose data
            // object holds the picture url. A null graph object or a missing key ends in the
            // catch, which hides the loading overlay.
            JSONObject jsonObjImg = jso.getJSONObject("data");
            userInfoListener.activity.userImageUrl = jsonObjImg.getString("url");
            Log.e(LoginActivity.TAG,""+userInfoListener.activity.userImageUrl);
            
            userInfoListener.activity.goFacebook();
            userInfoListener.activity.logoutFacebook();
        } catch (Exception e) {
           e.printStackTrace();
           userInfoListener.activity.showLoading(false,"Fetching User Info");
        }      
    }
	
};
