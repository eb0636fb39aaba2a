/*
 * Broadcast receiver that reloads the user profile in MapActivity whenever its broadcast arrives,
 * ignoring the intent's contents.
 */
package com.garsator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver{
    final MapActivity activity;
    RefreshReceiver(MapActivity act){
        this.activity=act;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadUserProfile();
    }
}
