/*
 * Touch listener that keeps a gesture within the touched view. On press the parent may not
 * intercept, and on release it may again.
 */
package com.garsator;

import android.view.MotionEvent;
import android.view.View;

class TouchInterceptListener implements View.OnTouchListener {
    final MapActivity activity;
    TouchInterceptListener(MapActivity act) {
        this.activity = act;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.getParent().requestDisallowInterceptTouchEvent(true);

                break;
            }
            case MotionEvent.ACTION_UP: {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        // Returning true below keeps the framework from calling onTouchEvent, so it is called here
        // directly.
        v.onTouchEvent(event);
        return true;
    }

}
