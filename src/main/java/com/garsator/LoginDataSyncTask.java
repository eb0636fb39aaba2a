package com.garsator;

import android.os.AsyncTask;

import com.garsator.dao.CouponUsedDao;
import com.garsator.dao.RatingDao;
import com.garsator.model.CouponUsed;
import com.garsator.model.Rating;

import java.util.List;

class LoginDataSyncTask extends AsyncTask<Void, Void, Void>{
	
	
	final LoginActivity activity;
	
    LoginDataSyncTask(LoginActivity loginActivity)
    {
		activity=loginActivity;
    }
    
	@Override
	protected Void doInBackground(Void... items) {
    	//UPDATE LOCAL DATABASE

		//remove all existing records
		activity.dealerDao.f();
		activity.couponDao.f();
		activity.subscriptionDao.f();
		activity.categoryDao.f();
		activity.subCategoryDao.f();

		//then add new records
		activity.dealerDao.a(activity.dealers);
		activity.couponDao.a(activity.coupons);
		activity.subscriptionDao.a(activity.subscriptions);
		activity.categoryDao.a(activity.categories);
		activity.subCategoryDao.a(activity.subCategories);
		

		List<CouponUsed> unsyncedList = activity.couponUsedDao.g().a(CouponUsedDao.Properties.Updated.a(0)).b();
		if( unsyncedList.size() == 0 ){
			//remove all existing records
			activity.couponUsedDao.f();
		}
		//then add new records
		activity.couponUsedDao.a(activity.couponsUsed);
		
		List<Rating> unsyncedRatingList = activity.ratingDao.g().a(RatingDao.Properties.updated.a(0)).b();
		if( unsyncedRatingList.size() == 0 ){
			//remove all existing records
			activity.ratingDao.f();
		}
		//then add new records
		activity.ratingDao.a(activity.ratings);
		
		activity.subscriptions.clear();
		activity.couponsUsed.clear();
		activity.coupons.clear();
		activity.ratings.clear();
		activity.dealers.clear();
		activity.categories.clear();
		activity.subCategories.clear();
    	
        return null;
	}

	@Override
	protected void onPostExecute(Void result) {

        super.onPostExecute(result);
        
        activity.closeDatabase();
    	activity.openMap();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.openDatabase();
	}
}
