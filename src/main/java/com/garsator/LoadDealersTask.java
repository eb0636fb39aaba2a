/*
 * Background task that rebuilds MapActivity.myDealerList. onPreExecute captures the search text
 * and shows the loading overlay. loadDealers reads nearby dealers from the database, filters them
 * by query and then by distance, and sorts them by the mode in initialPage. finishLoad then pushes
 * the result to the list and hides the overlay.
 */
package com.garsator;

import android.os.AsyncTask;
import android.view.View;

import com.garsator.util.AppUtil;

class LoadDealersTask extends AsyncTask<Void, Void, Void> {
    final MapActivity activity;
    LoadDealersTask (MapActivity act){
        super();
        this.activity=(act);
    }
    protected void onPreExecute() {
        super.onPreExecute();
        // The search text is read here because widgets must be accessed on the UI thread, not in
        // doInBackground.
        activity.searchQuery = activity.searchField.getText().toString();
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    //load dealers implementation
    protected Void loadDealers(Void... params) {
        try {
            activity.myDealerList.clear();
            activity.openDatabase();
            try {
                // The finally block closes the database even if loading throws, before the
                // in-memory filtering below.
                activity.loadNearbyDealers();
            } finally {
                activity.closeDatabase();
            }
            activity.filteredDealers = AppUtil.filterByQuery(activity.nearbyDealers,activity.searchQuery);
            activity.filteredDealers = AppUtil.filterByDistance(activity.filteredDealers, activity.defaultDistance);
            // initialPage values 1, 2 and 3 select sorting by distance, name and rating, as set by
            // SortModeListener. Any other value leaves myDealerList as the list cleared above.
            if (activity.initialPage == 1) {
                activity.myDealerList=AppUtil.sortByDistance(activity.filteredDealers,activity.pageSize);
            }
            if(activity.initialPage==2){
                activity.myDealerList=AppUtil.sortByName(activity.filteredDealers,activity.pageSize);
            }
            if(activity.initialPage==3){
                activity.myDealerList=AppUtil.sortByRating(activity.filteredDealers,activity.pageSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    protected void finishLoad(Void result) {
        super.onPostExecute(result);
        activity.updateDealerList();
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadDealers(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishLoad(result);
    }
}
