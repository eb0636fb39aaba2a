/*
 * Retrofit callback for the dealer sync request. On success it stores each list from the
 * DealerResponse in MapActivity's shared fields, which DataSyncTask later writes to the database,
 * then calls loadMoreDealers. Failures are only logged.
 */
package com.garsator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.garsator.response.DealerResponse;
import com.garsator.util.Logger;

class RetrofitCallback implements Callback<DealerResponse> {
    final MapActivity activity;
    RetrofitCallback(MapActivity act){
        this.activity=act;
    }
    /**
     * The fields take these list references directly, so DataSyncTask's clear calls empty the same
     * lists.
     */
    public void onSyncSuccess(final DealerResponse sync, Response response) {
       
        // Any exception is printed, and fields assigned before it keep their new values.
        try{
            Logger.info(MapActivity.tag, "####  --- RETROFIT : END --- ###");
            activity.savedDealers=sync.getDealers();
            activity.ratingList=sync.getRatings();
            activity.couponList=sync.getCoupons();
            activity.usedCouponList=sync.getCouponsUsed();
            activity.fetchedSubscriptions=sync.getSubscriptions();
            activity.fetchedCategories=sync.getCategories();
            activity.fetchedSubCategories=sync.getSubCategories();
            activity.loadMoreDealers();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void failure(RetrofitError error) {
        Logger.info(MapActivity.tag, "Retrofit error : " + error.getMessage());
    }

    @Override
    public void success(DealerResponse o, Response response) {
        onSyncSuccess(o, response);
    }
}
