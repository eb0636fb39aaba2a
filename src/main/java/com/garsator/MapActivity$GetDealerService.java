package com.garsator;

import com.garsator.response.DealerResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The method returns void and takes a Callback, so Retrofit runs the call asynchronously and
 * reports to the callback.
 */
interface GetDealerService {
		@FormUrlEncoded
		@POST("/getDealersData.php")
		void getData(@Field("user_id") String userId, @Field("gcm") String gcm, Callback<DealerResponse> dealerCallback);
	}
