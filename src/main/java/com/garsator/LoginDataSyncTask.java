/*
 * Replaces the local database contents with the lists that LoginRetrofitCallback copied onto the
 * LoginActivity after login. onPreExecute opens the database on the UI thread before
 * doInBackground uses the DAOs. doInBackground then swaps the data and empties the in-memory
 * lists, and onPostExecute closes the database and opens the map. Reference tables are always
 * fully replaced. Used coupons and ratings are wiped only when no local row is still unsynced.
 */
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
		activity.dealerDao.deleteAll();
		activity.couponDao.deleteAll();
		activity.subscriptionDao.deleteAll();
		activity.categoryDao.deleteAll();
		activity.subCategoryDao.deleteAll();

		//then add new records
		activity.dealerDao.insertOrReplaceInTx(activity.dealers);
		activity.couponDao.insertOrReplaceInTx(activity.coupons);
		activity.subscriptionDao.insertOrReplaceInTx(activity.subscriptions);
		activity.categoryDao.insertOrReplaceInTx(activity.categories);
		activity.subCategoryDao.insertOrReplaceInTx(activity.subCategories);
		

		// Rows with Updated equal to 0 are local changes not yet sent to the server. If any exist,
		// the table is not wiped, and the server rows are merged in by insertOrReplace so those
		// changes survive.
		List<CouponUsed> unsyncedList = activity.couponUsedDao.queryBuilder().where(CouponUsedDao.Properties.Updated.eq(0)).list();
		if( unsyncedList.size() == 0 ){
			//remove all existing records
			activity.couponUsedDao.deleteAll();
		}
		//then add new records
		activity.couponUsedDao.insertOrReplaceInTx(activity.couponsUsed);
		
		List<Rating> unsyncedRatingList = activity.ratingDao.queryBuilder().where(RatingDao.Properties.updated.eq(0)).list();
		if( unsyncedRatingList.size() == 0 ){
			//remove all existing records
			activity.ratingDao.deleteAll();
		}
		//then add new records
		activity.ratingDao.insertOrReplaceInTx(activity.ratings);
		
		// Clearing the lists after the insert frees the downloaded data now that it lives in the
		// database.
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
        
        // The task's work is done, so the connection opened in onPreExecute is released before the
        // map opens.
        activity.closeDatabase();
    	activity.openMap();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// This runs on the UI thread before doInBackground, so the DAOs exist by the time the
		// background work starts.
		activity.openDatabase();
	}
}
