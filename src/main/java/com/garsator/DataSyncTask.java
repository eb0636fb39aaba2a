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


    private void loadLatestCoupons() {
        Log.e(MapActivity.tag, "LATEST CHECK");
        List<LatestCoupon> latestCouponList=activity.latestCouponDao.g().b();
        List<LatestCoupon> newLatest=new ArrayList<LatestCoupon>();
        Log.e(MapActivity.tag, "LATEST last size"+latestCouponList.size());
        if(latestCouponList.size()==0){
            //init
            List<Coupon> coupons=  activity.couponDao.g().b(CouponDao.Properties.Id).b();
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
            List<Coupon> coupons =   activity.couponDao.g().a(CouponDao.Properties.Id.c(lastId)).b(CouponDao.Properties.Id).b();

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
        activity.latestCouponDao.f();
        activity.latestCouponDao.a(newLatest);

    }

    protected Void syncData(Void... params) {

        try {
            // Opened and closed on the task thread, so that LoadDealersTask, which shares the
            // activity's database fields and runs on the same serial executor, cannot open or close
            // them in between.
            activity.openDatabase();

            if(activity.savedDealers.size()!=0){
                activity.dealerDao.f();
            }
            if(activity.couponList.size()!=0){
                activity.couponDao.f();
            }
            if(activity.historyList.size()!=0){
                activity.subscriptionDao.f();
            }
            if(activity.addressList.size()!=0){
                activity.categoryDao.f();
            }
            if(activity.subscriptionList.size()!=0){
                activity.subCategoryDao.f();
            }
            activity.dealerDao.a(activity.savedDealers);
            activity.couponDao.a(activity.couponList);
            activity.subscriptionDao.a(activity.historyList);
            activity.categoryDao.a(activity.addressList);
            activity.subCategoryDao.a(activity.subscriptionList);
            if(activity.couponUsedDao.g().a(CouponUsedDao.Properties.Updated.a(new Object[]{Integer.valueOf(0)})).b().size()==0){
                activity.couponUsedDao.f();
            }
            activity.couponUsedDao.a(activity.usedCouponList);
            if(activity.ratingDao.g().a(RatingDao.Properties.updated.a(new Object[]{Integer.valueOf(0)})).b().size()==0){
                activity.ratingDao.f();
            }
            activity.ratingDao.a(activity.ratingList);

            activity.historyList.clear();
            activity.usedCouponList.clear();
            activity.couponList.clear();
            activity.ratingList.clear();
            activity.savedDealers.clear();
            activity.addressList.clear();
            activity.subscriptionList.clear();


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
