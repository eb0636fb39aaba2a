package com.garsator;

import android.support.v4.widget.j;
import android.view.View;

class DrawerStateListener implements j {
    final MapActivity activity;
    DrawerStateListener(MapActivity act){
        this.activity=act;
    }
    public void b(View view) {
        activity.resumed = true;
        activity.updateLocation();

    }

    public void a(View view) {
    }

    public void a(int i) {
    }

    @Override
    public void a(View view, float slideOffset) {
    }
}
