/*
 * Keeps the device's latest position from the network and GPS providers. The constructor registers
 * this object for updates from each enabled provider on the main looper and seeds the position
 * from that provider's last known fix. After that, each update replaces the shared location field.
 * The getters read that field and give 0 until a fix exists, and stopUsingGps unregisters the
 * listener from every provider at once.
 */
package com.garsator.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

/**
 * The user's position from the GPS and network providers: the last known location, kept up to
 * date while the tracker listens.
 */
public class GpsTracker extends Service implements LocationListener {

	/**
	 * Updates arrive at most once a minute, and only after a move of at least 10 metres.
	 */
	private static final long MIN_TIME_MS = 60000;
	private static final float MIN_DISTANCE_M = 10;

	private final LocationManager locationManager;
	private Location location;

	public GpsTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS is asked second, so when both providers have a last fix, the GPS fix wins.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				if (locationManager.isProviderEnabled(provider)) {
					locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this,
							Looper.getMainLooper());
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null) {
						location = last;
					}
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// A denied permission or an unknown provider is logged, and the loop goes on to
				// the next provider.
				Logger.error("GpsTracker", provider + ": " + e.getMessage());
			}
		}
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	public void stopUsingGps() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
