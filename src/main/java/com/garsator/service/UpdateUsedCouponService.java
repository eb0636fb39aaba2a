/*
 * Uploads used coupons and ratings that are not yet on the server, then flags them as synced.
 * onStartCommand builds one ApiRequest and schedules an UpdateCouponTask every 20 seconds. On each
 * tick, syncUsedCoupons loads the rows with updated 0 into fields and posts them as JSON.
 * CouponSyncCallback then calls markSynced, which rewrites those same field lists with updated 1.
 * Once a tick finds nothing pending, the service stops itself.
 */
package com.garsator.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garsator.R;
import com.garsator.dao.CouponUsedDao;
import com.garsator.dao.DaoMaster;
import com.garsator.dao.DaoSession;
import com.garsator.dao.RatingDao;
import com.garsator.dao.UpgradingOpenHelper;
import com.garsator.model.CouponUsed;
import com.garsator.model.Rating;
import com.garsator.network.ApiRequest;
import com.garsator.util.Logger;
import com.garsator.util.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class UpdateUsedCouponService.
 */
public class UpdateUsedCouponService extends Service {

    /** The dao master. */
    private DaoMaster daoMaster;

    /** The dao session. */
    private DaoSession daoSession;

    /** The coupon used dao. */
    private CouponUsedDao couponUsedDao;

    /** The rating dao. */
    private RatingDao ratingDao;

    /** The database. */
    private SQLiteDatabase database;

    /** The db helper. */
    UpgradingOpenHelper dbHelper;

    /** The unsynced coupons. */
    List<CouponUsed> unsyncedCoupons;

    /** The unsynced ratings. */
    List<Rating> unsyncedRatings;

    /** The timer. */
    Timer timer = new Timer();

    /** The check task. */
    TimerTask checkTask;

    /** The request sender. */
    private ApiRequest requestSender;

    /** The network checker. */
    private NetworkChecker networkChecker;

    /**
     * Open database.
     */
    private void openDatabase() {
        // Opens the shared SQLCipher database by passphrase and builds fresh DAOs from a new
        // session; each caller pairs it with closeDatabase.
        dbHelper = new UpgradingOpenHelper(this, "discountbook-db", null);
        database = dbHelper.getWritableDatabase("secret-key");
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        couponUsedDao = daoSession.getCouponUsedDao();
        ratingDao = daoSession.getRatingDao();
    }

    /**
     * Close database.
     */
    private void closeDatabase() {
        // Closing also clears the session cache, so the entities held in the lists are detached
        // until markSynced writes them back.
        dbHelper.close();
        database.close();
        daoSession.clear();
    }

    /** Sync used coupons. */
    public void syncUsedCoupons() {
        try {
            // Without a connection the tick does nothing and the next tick retries, so pending
            // rows wait rather than being dropped.
            if (networkChecker.isConnected()) {
                unsyncedCoupons = new ArrayList<CouponUsed>();
                openDatabase();
                // Rows are pending while their updated flag is 0; markSynced sets it to 1.
                unsyncedCoupons = couponUsedDao.queryBuilder()
                        .where(CouponUsedDao.Properties.Updated.eq(0)).list();
                unsyncedRatings = ratingDao.queryBuilder()
                        .where(RatingDao.Properties.updated.eq(0))
                        .list();
                closeDatabase();
                // Stopping here ends the polling loop, because onDestroy cancels the timer.
                if (unsyncedCoupons.size() == 0 && unsyncedRatings.size() == 0) {
                    // STOP SERVICE
                    Logger.debug("UpdateUsedCouponService", "Upto Date");
                    stopSelf();
                } else {
                    JSONArray couponsArray = new JSONArray();

                    // Each coupon becomes an object with coupon_code, user_id and date. An entry
                    // whose put throws is left out of the array but still stays in
                    // unsyncedCoupons.
                    for (int i = 0; i < unsyncedCoupons.size(); i++) {
                        Logger.debug("UpdateUsedCouponService", unsyncedCoupons.get(i)
                                .getCouponCode()
                                + " "
                                + unsyncedCoupons.get(i).getUserId());
                        CouponUsed unsyncedCoupon = unsyncedCoupons.get(i);
                        JSONObject indCoupon = new JSONObject();
                        try {
                            indCoupon.put("coupon_code", unsyncedCoupon.getCouponCode());
                            indCoupon.put("user_id", unsyncedCoupon.getUserId());
                            indCoupon.put("date", unsyncedCoupon.getDate());

                            couponsArray.put(indCoupon);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.debug("UpdateUsedCouponService", couponsArray.toString());

                    JSONArray ratingsArray = new JSONArray();

                    for (int i = 0; i < unsyncedRatings.size(); i++) {
                        Logger.debug("UpdateUsedCouponService", unsyncedRatings.get(i)
                                .getDealerId()
                                + " "
                                + unsyncedRatings.get(i).getUserId());
                        Rating unsyncedRating = unsyncedRatings.get(i);
                        JSONObject indRating = new JSONObject();
                        try {
                            // Each rating carries dealer_id, user_id, rating, comment and status.
                            indRating.put("dealer_id", unsyncedRating.getDealerId());
                            indRating.put("user_id", unsyncedRating.getUserId());
                            indRating.put("rating", unsyncedRating.getRating());
                            indRating.put("comment", unsyncedRating.getComment());
                            indRating.put("status", unsyncedRating.getStatus());

                            ratingsArray.put(indRating);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.debug("UpdateUsedCouponService", ratingsArray.toString());
                    String couponsToBeSent = couponsArray.toString();
                    String ratingsToBeSent = ratingsArray.toString();
                    Logger.debug("UpdateUsedCouponService", ratingsToBeSent);
                    // The regex matches the two characters backslash and n that JSON uses for an
                    // escaped line break and doubles the backslash. So a comment "a", line break,
                    // "b" is sent as a\\nb, not a\nb.
                    couponsToBeSent = couponsToBeSent.replaceAll("\\\\n", "\\\\\\\\n");
                    ratingsToBeSent = ratingsToBeSent.replaceAll("\\\\n", "\\\\\\\\n");
                    Logger.debug("UpdateUsedCouponService", ratingsToBeSent);
                    Map<String, String> passParams = new HashMap<String, String>();
                    // The server gets two form fields, coupon and rating, each holding a JSON
                    // array string; an empty array is sent as [] when only the other kind is
                    // pending.
                    passParams.put("coupon", couponsToBeSent);
                    passParams.put("rating", ratingsToBeSent);
                    requestSender.setParams(passParams);
                    // The single ApiRequest is reused on each tick, so its params and callback are
                    // replaced here before every send.
                    requestSender.setCallback(new CouponSyncCallback(UpdateUsedCouponService.this));
                    requestSender.execute();
                }
            } else {
                Logger.debug("UpdateUsedCouponService", "No Internet");
            }
        } catch (Exception e) {
            // Any failure during a tick ends the service rather than retrying.
            stopSelf();
        }
    }

    /**
     * Mark synced.
     */
    protected void markSynced() {
        // Works on the lists filled by the latest syncUsedCoupons, so it must run before another
        // tick reassigns them.
        openDatabase();
        for (int i = 0; i < unsyncedCoupons.size(); i++) {
            CouponUsed unsyncedCoupon = unsyncedCoupons.get(i);
            // insertOrReplace rewrites each row by its key with the flag set, so the next query no
            // longer returns it.
            unsyncedCoupon.setUpdated(1l);
            couponUsedDao.insertOrReplace(unsyncedCoupon);
        }

        for (int i = 0; i < unsyncedRatings.size(); i++) {
            Logger.debug("UpdateUsedCouponService", unsyncedRatings.get(i).getDealerId()
                    + " "
                    + unsyncedRatings.get(i).getUserId());
            Rating unsyncedRating = unsyncedRatings.get(i);
            unsyncedRating.setUpdated(1l);
            ratingDao.insertOrReplace(unsyncedRating);
        }
        closeDatabase();
    }

    /**
     * (non-Javadoc).
     *
     * @param arg0 the arg0
     * @return the i binder
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * (non-Javadoc).
     *
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        SQLiteDatabase.loadLibs(this);
        // Created before any start command, so the first tick can check connectivity.
        networkChecker = new NetworkChecker(getApplicationContext());
        super.onCreate();
    }

    /**
     * (non-Javadoc).
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        timer.cancel();
        // The database may never have been opened or may already be closed; failures are printed
        // so shutdown carries on.
        try {
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("UpdateUsedCouponService", "CLOSED");
        super.onDestroy();
    }

    /**
     * (non-Javadoc).
     *
     * @param intent the intent
     * @param flags the flags
     * @param startId the start id
     * @return the int
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = getResources().getString(R.string.update_used_php);
        // The target URL comes from a string resource; building the request here makes each start
        // command replace the one used by earlier ticks.
        requestSender = new ApiRequest(getApplicationContext(), url);
        checkTask = new UpdateCouponTask(this);
        // The first sync runs at once, then every 20,000 ms; each start command adds another task
        // to the same timer.
        timer.schedule(checkTask, 0, 20*1000);
        return super.onStartCommand(intent, flags, startId);
    }

}
