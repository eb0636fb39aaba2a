/*
 * Broadcast receiver that shows MapActivity's GPS-disabled alert when a broadcast reports
 * gpsactive as false. The dataLoaded flag limits this to one alert until DismissListener resets
 * it.
 */
package com.garsator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GpsReceiver extends BroadcastReceiver {
    final MapActivity activity;
    GpsReceiver(MapActivity act){
        this.activity=act;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra counts as active, so such broadcasts never trigger the alert.
        boolean gps = intent.getBooleanExtra("gpsactive", true);
        if (!gps && !activity.dataLoaded) {
            activity.dataLoaded = true;
            try {
                activity.showGpsDisabledAlert();
            }catch(Exception e){
                //Do Nothing
            }

        }
    }
}
