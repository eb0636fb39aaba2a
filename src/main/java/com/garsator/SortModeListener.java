/*
 * Radio group handler that maps the chosen sort button to initialPage (rating 3, distance 1, name
 * 2), the code LoadDealersTask uses to pick the sort. Other ids leave initialPage unchanged, and
 * no reload starts here.
 */
package com.garsator;

import android.widget.RadioGroup;

class SortModeListener implements RadioGroup.OnCheckedChangeListener {
    final MapActivity activity;
    SortModeListener(MapActivity act){
        this.activity=act;
    }
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.by_rating:
                activity.initialPage = 3;
                break;
            case R.id.by_distance:
                activity.initialPage = 1;
                break;
            case R.id.by_name:
                activity.initialPage = 2;
                break;

        }
    }
}
