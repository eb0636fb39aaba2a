/*
 * On every global layout pass, sets popImageLayout's layout height to the imagePager's current
 * height, so the pop-up image area always matches the pager.
 */
package com.garsator;

import android.view.ViewTreeObserver;

class DealerDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	
	
	final DealerDetailActivity activity;
	
    DealerDetailLayoutListener(DealerDetailActivity dealerDetailActivity)
    {
		activity=dealerDetailActivity;
    }
    
	@Override
	public void onGlobalLayout() {
		int height = activity.imagePager.getHeight();
		activity.popImageLayout.getLayoutParams().height = height;
	}
}
