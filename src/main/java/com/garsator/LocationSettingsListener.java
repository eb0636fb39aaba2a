/*
 * Dialog button handler that opens the system location-source settings screen; the dialog itself
 * is not dismissed here.
 */
package com.garsator;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final MapActivity activity;
    LocationSettingsListener(MapActivity act){
        this.activity=act;
    }
    public void onClick(DialogInterface dialog, int which) {
        Intent viewIntent = new Intent(
                "android.settings.LOCATION_SOURCE_SETTINGS");
        activity.startActivity(viewIntent);
    }
}
