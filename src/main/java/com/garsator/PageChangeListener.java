package com.garsator;

import android.support.v4.view.ch;
import android.util.Log;

class PageChangeListener implements ch {
    //listener when current page changed in the pager
     final MapActivity activity;
    PageChangeListener(MapActivity act){
        this.activity=act;
    }
    @Override
    public void a(int state) {
        Log.e(MapActivity.TAG, "PAGE CHANGED");
    }

    public void a(int i, float v, int i2) {
        if(!activity.resumed){
            Log.e(MapActivity.TAG, "SlideDisabled");
            activity.slidingLayout.setSlidingEnabled(false);
        }
        activity.resumed=false;
    }

    //selects marker of the current page once scrolling has stopped
    public void b(int numPos) {
        if(numPos==0){
            Log.e(MapActivity.TAG, "SlideEnabled");
           activity.slidingLayout.setSlidingEnabled(true);
            int currentIndex= activity.viewPager.getCurrentItem();
            activity.selectMarker(currentIndex);


        }
    }
}
