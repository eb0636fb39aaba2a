/*
 * Seek bar handler that copies the bar's progress into MapActivity.defaultDistance, which
 * LoadDealersTask's distance filter later reads.
 */
package com.garsator;

import android.widget.SeekBar;

class DistanceSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MapActivity activity;
    DistanceSeekListener(MapActivity act){
        this.activity=act;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromTouch) {
        activity.defaultDistance = i;
        // Progress is shown in kilometres, for example 15 becomes "15 KM".
        activity.distanceLabel.setText("" + i + " KM");
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
