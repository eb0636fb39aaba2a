/*
 * Posts a phone notification when the user is near dealers whose coupons have not been announced
 * yet. Each start command schedules a NotificationCheckTask every 20 seconds; that task calls
 * checkNearbyCoupons on the timer thread. The check compares the GpsTracker position with each
 * stored dealer. For nearby dealers it records every newly seen coupon code in the notification
 * table, so a coupon triggers at most one alert. The database is opened and closed around each
 * batch of queries rather than held open.
 */
package com.garsator.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garsator.MapActivity;
import com.garsator.R;
import com.garsator.dao.CouponDao;
import com.garsator.dao.DaoMaster;
import com.garsator.dao.DaoSession;
import com.garsator.dao.DealerDao;
import com.garsator.dao.NotificationDao;
import com.garsator.dao.UpgradingOpenHelper;
import com.garsator.model.Coupon;
import com.garsator.model.Dealer;
import com.garsator.model.Notification;
import com.garsator.util.AppUtil;
import com.garsator.util.GpsTracker;
import com.garsator.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The Class NotificationService.
 */
public class NotificationService extends Service {

    /** The dao master. */
    private DaoMaster daoMaster;

    /** The dao session. */
    private DaoSession daoSession;

    /** The dealer dao. */
    private DealerDao dealerDao;

    /** The coupon dao. */
    private CouponDao couponDao;

    /** The notification dao. */
    private NotificationDao notificationDao;

    /** The database. */
    private SQLiteDatabase database;

    /** The db helper. */
    UpgradingOpenHelper dbHelper;

    /** The timer. */
    Timer timer = new Timer();

    /** The check task. */
    TimerTask checkTask;

    /** The location helper. */
    private GpsTracker locationHelper;

    /** The logo urls. */
    private List<String> logoUrls;

    /**
     * Show notification.
     *
     * @param msg the msg
     */
    private void showNotification(String msg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // logoUrls gains an entry exactly when checkNearbyCoupons sets doNotify, so this guard
        // passes whenever that method calls here.
        if (logoUrls.size() != 0) {
            builder.setAutoCancel(true);
            builder.setPriority(1);
            builder.setDefaults(17);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle(msg);
            builder.setContentText(msg);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_launcher));
            builder.setSmallIcon(R.drawable.ic_app_launcher);
            builder.setTicker(msg);
            final Intent emptyIntent = new Intent(this, MapActivity.class);
            emptyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tapping opens MapActivity; FLAG_CLEAR_TOP reuses an existing instance by clearing
            // the activities above it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, emptyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            android.app.Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // The current time, cast to int, gives each call its own id, so a new alert is added
            // instead of replacing the previous one.
            notificationManager.notify((int) Calendar.getInstance().getTimeInMillis(), notification);
        }
    }

    /**
     * Open database.
     */
    private void openDatabase()
    {
        // Opens the SQLCipher database by passphrase and builds fresh DAOs from a new session;
        // each caller pairs it with closeDatabase.
        dbHelper = new UpgradingOpenHelper(this, "discountbook-db", null);
        database = dbHelper.getWritableDatabase("secret-key");
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        dealerDao = daoSession.getDealerDao();
        couponDao = daoSession.getCouponDao();
        notificationDao = daoSession.getNotificationDao();
    }

    /**
     * Close database.
     */
    private void closeDatabase()
    {
        // Closing also clears the session cache, so entities read earlier are detached from this
        // session.
        dbHelper.close();
        database.close();
        daoSession.clear();
    }

    /** Check whether there are nearby coupons. */
    public void checkNearbyCoupons() {
        boolean doNotify = false;
        int couponCount = 0;
        // Reset on each run, so the notification guard reflects only this check's new coupons.
        logoUrls = new ArrayList<String>();
        openDatabase();
        List<Dealer> dealersList;

        dealersList = dealerDao.queryBuilder().list();
        // The dealer list is kept in memory, so the database can close before the distance loop.
        closeDatabase();
        if (dealersList.size() != 0) {
            for (int dealerIndex = 0; dealerIndex < dealersList.size(); dealerIndex++) {
                Long dealerId = dealersList.get(dealerIndex).getId();
                String logoPath = dealersList.get(dealerIndex).getLogo();
                double dealerLatitude = dealersList.get(dealerIndex).getPlaceLat();
                double dealerLongitude = dealersList.get(dealerIndex).getPlaceLng();
                // The user position is read again for each dealer, so a fix that changes mid-loop
                // affects later dealers.
                double userLatitude = locationHelper.getLatitude();
                double userLongitude = locationHelper.getLongitude();
                double distance = AppUtil.calculateDistance(dealerLatitude, dealerLongitude, userLatitude,
                        userLongitude);

                Logger.debug(
                        "NotificationService",
                        "" + dealerLatitude + " " + dealerLongitude + "  " + userLatitude + "  "
                                + userLongitude);
                Logger.debug("NotificationService", "Distance " + distance);
                // Dealers with a computed distance under 5 have their coupons looked at; the rest
                // are skipped without a query.
                if (distance < 5) {
                    openDatabase();
                    List<Coupon> couponsList = couponDao.queryBuilder().where(CouponDao.Properties.DealerId.eq(
                            dealerId)).list();
                    for (int couponIndex = 0; couponIndex < couponsList.size(); couponIndex++) {
                        String couponCode = couponsList.get(couponIndex).getCouponCode();
                        List<Notification> notificationList = notificationDao.queryBuilder().where(
                                NotificationDao.Properties.couponCode.eq(couponCode)).list();
                        // Any stored notification row for this code means it was already announced
                        // on an earlier run, so it is not counted again.
                        if (notificationList.size() == 0) {
                            String dealerLogoUrl = "http://app.example/uploads/partner/logo/"
                                    + logoPath;
                            if (!logoUrls.contains(dealerLogoUrl)) {
                                logoUrls.add(dealerLogoUrl);
                            }
                            doNotify = true;
                            couponCount++;
                            Notification notificationModel = new Notification(null, couponCode);
                            // The id is left null for the DAO to assign; this row is what stops a
                            // repeat alert.
                            notificationDao.insert(notificationModel);
                        }
                    }
                    closeDatabase();
                }
            }
        } else {
            Logger.debug("NotificationService", "No Dealers");
        }

        if (doNotify) {
            // For example, two nearby dealers with one and two unseen coupons give a count of 3:
            // "You have 3 Coupon to be used nearby".
            String message = "You have " + couponCount + " Coupon to be used nearby";
            showNotification(message);
        }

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
        Log.e("NotificationService", "STARRTED");
        // SQLCipher's native libraries must load before any database is opened in openDatabase.
        SQLiteDatabase.loadLibs(this);
        locationHelper = new GpsTracker(getApplicationContext());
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
        // Failures here, such as logoUrls still being null because no check ran, are printed so
        // shutdown carries on.
        try {
            logoUrls.clear();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("NotificationService", "CLOSED");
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
        checkTask = new NotificationCheckTask(this);
        // The first check runs at once, then every 20,000 ms; each start command adds another task
        // to the same timer.
        timer.schedule(checkTask, 0, 20*1000);
        return super.onStartCommand(intent, flags, startId);
    }

}
