/*
 * When the login logo animation ends, hides the logo with GONE so it no longer takes layout space,
 * and sets socialPanelOpen on the LoginActivity. Start and repeat events are ignored.
 */
package com.garsator;

import android.view.View;
import android.view.animation.Animation;

class LoginAnimationListener implements Animation.AnimationListener{
	
	
	final LoginActivity activity;
	
    LoginAnimationListener(LoginActivity loginActivity)
    {
		activity=loginActivity;
    }
    
	@Override
	public void onAnimationEnd(Animation animation) {

        activity.logoView.setVisibility(View.GONE);
        activity.socialPanelOpen=true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
