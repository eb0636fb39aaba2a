/*
 * Serves as MapFragment's marker tap handler. The route is built from the host's position and the
 * tapped marker's coordinates, and any failure is printed and ignored.
 */
package com.garsator.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.garsator.DealerDetailActivity;

/**
 * Opens a maps web link routing from the activity's getUserLatLng position to the tapped marker.
 */
class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final MapFragment fragment;

    MarkerClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onMarkerClick(Marker marker) {
        try {

            LatLng latLng = marker.getPosition();
            LatLng userLatLng = ((DealerDetailActivity) fragment.context).getUserLatLng();
            // saddr holds the start as "lat,lng" and daddr the destination. For example, a user at
            // 12.9,77.6 tapping a marker at 13.0,77.5 gives saddr=12.9,77.6&daddr=13.0,77.5.
            String link = "http://maps.google.com/maps?saddr=" + userLatLng.latitude + "," + userLatLng.longitude + "&daddr=" + latLng.latitude + "," + latLng.longitude;

            Log.e("DescriptionFragment", link);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            fragment.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false keeps the map's default marker handling, so the info window still opens
        // and the camera moves to the marker.
        return false;
    }
}
