/*
 * Dialog dismiss handler that resets MapActivity.dataLoaded, so GpsReceiver may show its
 * GPS-disabled alert again.
 */
package com.garsator;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final MapActivity activity;
    DismissListener (MapActivity act){
        this.activity=act;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.dataLoaded=false;
    }
}
