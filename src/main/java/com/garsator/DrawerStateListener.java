/*
 * Drawer handler that reloads dealers when the drawer closes; the other drawer events are ignored.
 */
package com.garsator;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final MapActivity activity;
    DrawerStateListener(MapActivity act){
        this.activity=act;
    }
    public void onDrawerClosed(View view) {
        // resumed is set first, so the next onPageScrolled in PageChangeListener does not disable
        // panel sliding.
        activity.resumed = true;
        activity.updateLocation();

    }

    public void onDrawerOpened(View view) {
    }

    public void onDrawerStateChanged(int i) {
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
    }
}
