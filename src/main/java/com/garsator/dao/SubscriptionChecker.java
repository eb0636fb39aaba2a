/*
 * Answers whether the current user's subscription has expired or is still active by reading the
 * user's rows from the encrypted local database. Each check opens the database and a fresh
 * session, queries by user id, and closes both. It then hands the rows to AppUtil, which picks the
 * latest expiry date.
 */
package com.garsator.dao;

import android.content.Context;
import android.util.Log;

import com.garsator.prefs.UserPreferences;
import com.garsator.util.AppUtil;
import com.garsator.model.Subscription;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SubscriptionChecker {
	private final static String LOG_TAG = SubscriptionChecker.class
			.getSimpleName();

    private Context context;
    private Long userId;
	private DaoSession daoSession;
	private SubscriptionDao subscriptionDao;
	private UpgradingOpenHelper helper;
	private SQLiteDatabase database;
	private DaoMaster daoMaster;

	public SubscriptionChecker(Context context) {
		this.context = context;
        SQLiteDatabase.loadLibs(context);
		// The stored user id must parse as a long, or the constructor throws
		// NumberFormatException.
		this.userId = Long.parseLong(UserPreferences.getUserId(context));
		helper = new UpgradingOpenHelper(context, "discountbook-db", null);
	}

	/**
	 * The session's cache is cleared after each query, so the next check starts with empty
	 * identity scopes.
	 */
	private void closeSession() {
		database.close();
		daoSession.clear();
	}

	private void openSession() {
		database = helper.getWritableDatabase("secret-key");

		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		subscriptionDao = daoSession.getSubscriptionDao();
	}

    public void close(){
        helper.close();
    }

	/**
	 * With no subscription rows this returns false, and so does isSubscribed, so a false from here
	 * alone does not mean the user is subscribed.
	 */
	public boolean isExpired(){

		boolean isExp = false;

        String expiryDateFinal = latestExpiryDate();

		if (expiryDateFinal != null) {
			Log.e(LOG_TAG, "Expiry Date Final: " + expiryDateFinal);

			if (AppUtil.isExpired(expiryDateFinal)) {
				isExp = true;
			}
		}

		return isExp;
	}

	/**
	 * Whether the user has a subscription whose latest expiry date has not passed. With no rows the
	 * user is not subscribed.
	 */
	public boolean isSubscribed() {
		String expiryDate = latestExpiryDate();
		return expiryDate != null && !AppUtil.isExpired(expiryDate);
	}

	/** The latest expiry date of the user's subscriptions, or null when there are none. */
	private String latestExpiryDate() {
        openSession();
        List<Subscription> subscriptions = subscriptionDao.queryBuilder().where(SubscriptionDao.Properties.UserId
                        .in(new Object[]{userId})).list();
        closeSession();
		return AppUtil.getExpiryDate(subscriptions);
	}
}
