package com.garsator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.garsator.response.DealerResponse;
import com.garsator.util.Logger;

class RetrofitCallback implements Callback {
    final MapActivity activity;
    RetrofitCallback(MapActivity act){
        this.activity=act;
    }
    public void onSyncSuccess(final DealerResponse sync, Response response) {
       
        try{
            Logger.info(MapActivity.TAG, "####  --- RETROFIT : END --- ###");
            activity.dealerList=sync.getDealers();
            activity.ratingList=sync.getRatings();
            activity.couponList=sync.getCoupons();
            activity.usedCouponList=sync.getUsedCoupons();
            activity.historyList=sync.getHistory();
            activity.addressList=sync.getAddresses();
            activity.subscriptionList=sync.getSubscriptions();
            activity.loadMoreDealers();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void failure(RetrofitError error) {
        Logger.info(MapActivity.TAG, "Retrofit error : " + error.getMessage());
    }

    @Override
    public void success(Object o, Response response) {
        onSyncSuccess((DealerResponse)o, response);
    }
}
