/*
 * Map marker handler that links markers to pager pages by index. Tapping markers[i] shows page i,
 * except the marker at index openDealers.size(), which only shows its info window.
 */
package com.garsator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final MapActivity activity;
    MarkerClickListener(MapActivity act){
        this.activity=act;
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < activity.markers.length; i++) {
            if (marker.equals(activity.markers[i])) {
                if (i != activity.openDealers.size()) {
                    activity.viewPager.setCurrentItem(i);
                } else {
                    activity.markers[i].showInfoWindow();
                }

            }
        }
        // Returning true consumes the click, so the map skips its default marker behaviour.
        return true;
    }
}
