/*
 * Touch listener that stops the distance seek bar's parent from intercepting the current gesture.
 * It returns false so the touched view still handles the event itself.
 */
package com.garsator;

import android.view.MotionEvent;
import android.view.View;

class ParentTouchListener implements View.OnTouchListener {
    final MapActivity activity;
    ParentTouchListener(MapActivity act){
        this.activity=act;
    }
    public boolean onTouch(View v, MotionEvent event) {
        activity.distanceSeek.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
