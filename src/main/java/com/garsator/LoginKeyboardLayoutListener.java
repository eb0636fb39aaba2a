/*
 * Runs on every layout pass of the login screen and guesses whether the soft keyboard is showing
 * from how much shorter mainLayout is than the root view. When the keyboard shows, it hides or
 * shrinks imageLayout. When it hides, it restores the image area to the bottom edge recorded on
 * the first pass.
 */
package com.garsator;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

class LoginKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	
	
	final LoginActivity activity;
	
    LoginKeyboardLayoutListener(LoginActivity loginActivity)
    {
		activity=loginActivity;
    }
    
	@Override
	public void onGlobalLayout() {

		int heightDiff = activity.mainLayout.getRootView().getHeight() - activity.mainLayout.getHeight();
		Log.e(LoginActivity.TAG, "keyboardHeight : "+
				 activity.mainLayout.getRootView().getHeight()+"-"
				 +activity.mainLayout.getHeight()+"="+heightDiff);

    	boolean newIsPending;
    	
    	// Example: a root of 1920 px and a mainLayout of 1100 px give a difference of 820, which
    	// is above 120, so isPending becomes true.
    	if (heightDiff > 120) { // if more than 120 pixels, its probably a keyboard...
    		newIsPending=true;
    	}else{
    		newIsPending=false;
    	}
    	activity.isPending=newIsPending;
    	
    	// On the first pass only, records imageLayout's bottom edge in registerAttempts.
    	// hasAccount acts as the "already recorded" flag.
    	if(!activity.hasAccount)
    	{
    		activity.registerAttempts=activity.imageLayout.getBottom();
    		activity.hasAccount=true;
    	}
    	
    	if(activity.isPending)
    	{
    		Log.e(LoginActivity.TAG,activity.imageLayout.getHeight()+" "+activity.registerAttempts);

    		int imHeight=activity.imageLayout.getHeight();
    		// If the image still has its full recorded height, the keyboard has not squeezed it
    		// yet, so it is hidden. Otherwise it is pinned from 0 to its current height. setTop
    		// and setBottom move the view directly, and the next layout pass can override them.
    		if(imHeight==activity.registerAttempts){
    			activity.imageLayout.setVisibility(View.GONE);
    		}else{
    			activity.imageLayout.setVisibility(View.VISIBLE);
        		activity.imageLayout.setTop(0);
        		activity.imageLayout.setBottom(imHeight);
    		}
    		
    	}else{
    		// With no keyboard showing, the image area is restored to span from 0 down to the
    		// recorded bottom edge.
    		activity.imageLayout.setVisibility(View.VISIBLE);
    		activity.imageLayout.setTop(0);
    		activity.imageLayout.setBottom(activity.registerAttempts);
    	}
    	
    	if(!activity.isLoading)
    	{
    		
    	}
	}
}
