/*
 * Receives the Retrofit result of the login request. On success it copies the seven lists from the
 * DealerResponse onto the LoginActivity, where LoginDataSyncTask later writes them to the
 * database, and then calls startDealerTask. On network failure or any exception while handling the
 * response, it clears isLoggingIn and hides the loading overlay, so the user can try again.
 */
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
			activity.dealers = dealerResponse.getDealers();
			activity.ratings= dealerResponse.getRatings();
			activity.coupons= 	dealerResponse.getCoupons();
			activity.couponsUsed = dealerResponse.getCouponsUsed();
			activity.subscriptions = dealerResponse.getSubscriptions();
			activity.categories = dealerResponse.getCategories();
			activity.subCategories = dealerResponse.getSubCategories();

			
			// Runs only after every list is assigned, because the data task reads these activity
			// fields.
			activity.startDealerTask();
		}catch(Exception e){
			// A null response body or any other exception lands here and resets the login state,
			// just as failure does.
			e.printStackTrace();
			activity.isLoggingIn=false;
			activity.showLoading(false,"");
		}
	}

	@Override
	public void failure(RetrofitError error) {
		// Clearing the flag first lets a new login attempt start once the toast has been shown.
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
