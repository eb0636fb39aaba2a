/*
 * When run, swaps the login screen background to the blurred splash image and then shows the login
 * options.
 */
package com.garsator;

class SplashBlurRunnable implements Runnable{
	
	
	final LoginActivity activity;
	
    SplashBlurRunnable(LoginActivity loginActivity)
    {
		activity=loginActivity;
    }
    
	@Override
	public void run() {
		activity.mainLayout.setBackgroundResource(R.drawable.splash_back_blur);
		activity.showLoginOptions();
	}
}
