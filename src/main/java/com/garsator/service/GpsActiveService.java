/*
 * Polls location settings once a minute and tells the app over a local broadcast when neither the
 * GPS nor the network provider is enabled. Each start command creates a GpsCheckTask on the shared
 * timer, whose thread calls checkGpsEnabled. onDestroy cancels the timer so no further checks run.
 */
package com.garsator.service;

import android.support.v4.content.LocalBroadcastManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;

import com.garsator.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class GpsActiveService extends Service{
    LocationManager locationManager;
    Timer timer = new Timer();
    TimerTask checkTask;

    private void broadcastGpsStatus() {
        //Inform the App
        Intent gpsRequestIntent = new Intent("gpsonservice");
        // Only false is ever sent, so receivers hear nothing while a provider is on.
        gpsRequestIntent.putExtra("gpsactive", false);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(gpsRequestIntent);
    }

    public void checkGpsEnabled() {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Logger.debug("GpsActiveService", "GPS ENABLED");
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Logger.debug("GpsActiveService", "GPS ENABLED");
        } else {
            Logger.debug("GpsActiveService", "GPS NOT ENABLED");
            broadcastGpsStatus();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Fetched before any start command, so the timer task always finds a manager.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        if (locationManager != null) {
            locationManager = null;
        }
        Logger.debug("GpsActiveService", "STOPPED");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("GpsActiveService", "STARTED");

        checkTask = new GpsCheckTask(this);
        // The first check runs at once, then every 60,000 ms; a repeated start command adds
        // another task to the same timer.
        timer.schedule(checkTask, 0, 60*1000);

        return super.onStartCommand(intent, flags, startId);
    }
}
