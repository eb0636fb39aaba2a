package com.garsator;

import com.garsator.response.DealerResponse;
import com.garsator.util.Logger;
import com.garsator.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LoginRetrofitCallback implements Callback<DealerResponse>{
	
	final LoginActivity activity;
	LoginRetrofitCallback(LoginActivity activity)
	{
		this.activity=activity;
	}

	public void handleLoginResponse(DealerResponse dealerResponse, Response response) {
		
		try{
			Logger.debug(LoginActivity.TAG,"####  --- RETROFIT : END --- ###");
			activity.subCategoryItems = dealerResponse.getDealers();
			activity.couponsUsed= dealerResponse.getRatings();
			activity.dealers= 	dealerResponse.getCoupons();
			activity.couponItems = dealerResponse.getCouponsUsed();
			activity.ratingItems = dealerResponse.getSubscriptions();
			activity.categoryItems = dealerResponse.getCategories();
			activity.subscriptionItems = dealerResponse.getSubCategories();

			
			activity.startDataSync();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.isLoggingIn=false;
		
		Logger.debug(LoginActivity.TAG,"Retrofit error : "+error.getMessage());
		ToastUtil.show(activity.context, "Check your Internet Connection");
		activity.showLoading(false,"");

	}

	@Override
	public void success(DealerResponse dealerListResponse, Response response) {
		handleLoginResponse(dealerListResponse, response);
	}
}
