/*
 * Pager handler that keeps panel sliding and the map marker in step with the dealer pager. While
 * pages scroll, sliding is disabled unless resumed was set, for example by DrawerStateListener,
 * and resumed is reset each time. When scrolling stops, sliding is re-enabled and the marker for
 * the current page is selected.
 */
package com.garsator;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    //listener when current page changed in the pager
     final MapActivity activity;
    PageChangeListener(MapActivity act){
        this.activity=act;
    }
    @Override
    public void onPageSelected(int state) {
        Log.e(MapActivity.tag, "PAGE CHANGED");
    }

    public void onPageScrolled(int i, float v, int i2) {
        if(!activity.resumed){
            Log.e(MapActivity.tag, "SlideDisabled");
            activity.slidingLayout.setSlidingEnabled(false);
        }
        // resumed is reset on every scroll callback, so its exemption covers only the first
        // onPageScrolled after it is set.
        activity.resumed=false;
    }

    //selects marker of the current page once scrolling has stopped
    public void onPageScrollStateChanged(int numPos) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE.
        if(numPos==0){
            Log.e(MapActivity.tag, "SlideEnabled");
           activity.slidingLayout.setSlidingEnabled(true);
            int currentIndex= activity.viewPager.getCurrentItem();
            activity.selectMarker(currentIndex);


        }
    }
}
