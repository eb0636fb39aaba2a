/*
 * Background task that writes the data last fetched into MapActivity's shared lists into the local
 * database, then rebuilds the latest-coupon table. doInBackground delegates to syncData, which
 * replaces each table whose fetched list is non-empty, inserts the new rows, clears the lists and
 * finally calls loadLatestCoupons. The lists must be filled before execute, as RetrofitCallback
 * does. onPostExecute adds nothing beyond the base call.
 */
package com.garsator;

import android.os.AsyncTask;
import android.util.Log;

import com.garsator.dao.CouponDao;
import com.garsator.dao.CouponUsedDao;
import com.garsator.dao.RatingDao;
import com.garsator.model.Coupon;
import com.garsator.model.LatestCoupon;

import java.util.ArrayList;
import java.util.List;

class DataSyncTask extends AsyncTask<Void, Void, Void> {
    final MapActivity activity;
    DataSyncTask(MapActivity act){
        super();
        this.activity=act;
    }    protected void onPreExecute(){
        super.onPreExecute();
    }


    /**
     * Rebuilds latestCouponDao so each new row is built from one coupon id and the largest coupon
     * id of that round. When the table is empty, every stored coupon is added, and lastId comes
     * from row 0 of the id-descending list. Later runs take only coupons with an id above the
     * stored lastId. Example: with a stored lastId of 40 and coupons 41 to 43 present, the rows
     * (43,43), (42,43) and (41,43) replace the old table.
     */
    private void loadLatestCoupons() {
        Log.e(MapActivity.tag, "LATEST CHECK");
        List<LatestCoupon> latestCouponList=activity.latestCouponDao.queryBuilder().list();
        List<LatestCoupon> newLatest=new ArrayList<LatestCoupon>();
        Log.e(MapActivity.tag, "LATEST last size"+latestCouponList.size());
        if(latestCouponList.size()==0){
            //init
            List<Coupon> coupons=  activity.couponDao.queryBuilder().orderDesc(CouponDao.Properties.Id).list();
            int size=coupons.size();
            Long lastId=coupons.get(0).getId();
            for(int i=0;i<size;i++){
                Coupon last=coupons.get(i);
                newLatest.add(new LatestCoupon(null,last.getId(),lastId));
            }
        }else{
            //latest coupons
            Long lastId=latestCouponList.get(0).getLastId();
            Log.e(MapActivity.tag, "LATEST lastId :" + lastId);
            List<Coupon> coupons =   activity.couponDao.queryBuilder().where(CouponDao.Properties.Id.gt(lastId)).orderDesc(CouponDao.Properties.Id).list();

            // With no newer coupons, the method returns before deleteAll, so the previous rows and
            // their lastId stay in place.
            if(coupons.size()==0){
                return;
            }else{
                int size=coupons.size();
                Log.e(MapActivity.tag, "LATEST New :"+size);
                Long newLast=coupons.get(0).getId();
                for(int i=0;i<size;i++){
                    Coupon last=coupons.get(i);
                    newLatest.add(new LatestCoupon(null,last.getId(),newLast));
                }

            }
        }
        // Delete runs before insert, so the table only ever holds the rows of the latest round.
        activity.latestCouponDao.deleteAll();
        activity.latestCouponDao.insertOrReplaceInTx(newLatest);

    }

    protected Void syncData(Void... params) {

        try {
            // Opened and closed on the task thread, so that LoadDealersTask, which shares the
            // activity's database fields and runs on the same serial executor, cannot open or close
            // them in between.
            activity.openDatabase();

            // A table is wiped only when replacement data arrived; an empty fetched list leaves
            // its existing rows untouched.
            if(activity.savedDealers.size()!=0){
                activity.dealerDao.deleteAll();
            }
            if(activity.couponList.size()!=0){
                activity.couponDao.deleteAll();
            }
            if(activity.fetchedSubscriptions.size()!=0){
                activity.subscriptionDao.deleteAll();
            }
            if(activity.fetchedCategories.size()!=0){
                activity.categoryDao.deleteAll();
            }
            if(activity.fetchedSubCategories.size()!=0){
                activity.subCategoryDao.deleteAll();
            }
            activity.dealerDao.insertOrReplaceInTx(activity.savedDealers);
            activity.couponDao.insertOrReplaceInTx(activity.couponList);
            activity.subscriptionDao.insertOrReplaceInTx(activity.fetchedSubscriptions);
            activity.categoryDao.insertOrReplaceInTx(activity.fetchedCategories);
            activity.subCategoryDao.insertOrReplaceInTx(activity.fetchedSubCategories);
            // Coupon-use rows are wiped only when none has Updated equal to 0. If any such row
            // exists, the table is kept and the fetched rows are merged in by insertOrReplace.
            if(activity.couponUsedDao.queryBuilder().where(CouponUsedDao.Properties.Updated.in(0)).list().size()==0){
                activity.couponUsedDao.deleteAll();
            }
            activity.couponUsedDao.insertOrReplaceInTx(activity.usedCouponList);
            // Ratings follow the same rule, keyed on the updated property being 0.
            if(activity.ratingDao.queryBuilder().where(RatingDao.Properties.updated.in(0)).list().size()==0){
                activity.ratingDao.deleteAll();
            }
            activity.ratingDao.insertOrReplaceInTx(activity.ratingList);

            // Clearing the shared lists means a later sync with no new fetch skips the deleteAll
            // calls above and inserts nothing.
            activity.fetchedSubscriptions.clear();
            activity.usedCouponList.clear();
            activity.couponList.clear();
            activity.ratingList.clear();
            activity.savedDealers.clear();
            activity.fetchedCategories.clear();
            activity.fetchedSubCategories.clear();


            loadLatestCoupons();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            activity.closeDatabase();
        }catch (Exception e){
            //do nothing
        }
        return null;
    }


    protected void finishSync(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return syncData(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishSync(result);
    }
}
