package com.garsator.dao;

import com.garsator.model.Category;
import com.garsator.model.Coupon;
import com.garsator.model.CouponHistory;
import com.garsator.model.CouponUsed;
import com.garsator.model.Dealer;
import com.garsator.model.LatestCoupon;
import com.garsator.model.Notification;
import com.garsator.model.Rating;
import com.garsator.model.SubCategory;
import com.garsator.model.Subscription;

import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds one DAO per entity type. Each DAO gets its own config, taken from the master's map and set
 * to the scope type this session was given.
 */
public class DaoSession extends c.a.a.c_2 {

	private final DealerDao dealerDao;
	private final RatingDao ratingDao;
	private final CouponDao couponDao;
	private final CouponUsedDao couponUsedDao;
	private final SubscriptionDao subscriptionDao;
	private final CategoryDao categoryDao;
	private final SubCategoryDao subCategoryDao;
	private final NotificationDao notificationDao;
	private final LatestCouponDao latestCouponDao;
	private final CouponHistoryDao couponHistoryDao;
	private final c.a.a.b.a_2 dealerIdentityScope;
	private final c.a.a.b.a_2 ratingIdentityScope;
	private final c.a.a.b.a_2 couponIdentityScope;
	private final c.a.a.b.a_2 couponUsedIdentityScope;
	private final c.a.a.b.a_2 subscriptionIdentityScope;
	private final c.a.a.b.a_2 categoryIdentityScope;
	private final c.a.a.b.a_2 subCategoryIdentityScope;
	private final c.a.a.b.a_2 notificationIdentityScope;
	private final c.a.a.b.a_2 latestCouponIdentityScope;
	private final c.a.a.b.a_2 couponHistoryIdentityScope;

	public DaoSession(SQLiteDatabase db, c.a.a.a.d_2 type,
			Map<Class<? extends c.a.a.a_2<?, ?>>, c.a.a.b.a_2> daoConfigMap) {
		super(db);

		// Configs are looked up by DAO class. A class that DaoMaster did not register returns
		// null, and the constructor throws NullPointerException.
		dealerIdentityScope = daoConfigMap.get(DealerDao.class).a();
		// Every config gets the same scope type, the one passed in by DaoMaster.newSession.
		dealerIdentityScope.a(type);

		ratingIdentityScope = daoConfigMap.get(RatingDao.class).a();
		ratingIdentityScope.a(type);

		couponIdentityScope = daoConfigMap.get(CouponDao.class).a();
		couponIdentityScope.a(type);

		couponUsedIdentityScope = daoConfigMap.get(CouponUsedDao.class).a();
		couponUsedIdentityScope.a(type);

		subscriptionIdentityScope = daoConfigMap.get(SubscriptionDao.class).a();
		subscriptionIdentityScope.a(type);

		categoryIdentityScope = daoConfigMap.get(CategoryDao.class).a();
		categoryIdentityScope.a(type);

		subCategoryIdentityScope = daoConfigMap.get(SubCategoryDao.class)
				.a();
		subCategoryIdentityScope.a(type);

		notificationIdentityScope = daoConfigMap.get(NotificationDao.class)
				.a();
		notificationIdentityScope.a(type);

		latestCouponIdentityScope = daoConfigMap.get(LatestCouponDao.class)
				.a();
		latestCouponIdentityScope.a(type);

		couponHistoryIdentityScope = daoConfigMap.get(CouponHistoryDao.class)
				.a();
		couponHistoryIdentityScope.a(type);

		// DAOs are built only after all configs are prepared, and each one receives this session.
		dealerDao = new DealerDao(dealerIdentityScope, this);
		ratingDao = new RatingDao(ratingIdentityScope, this);
		couponDao = new CouponDao(couponIdentityScope, this);
		couponUsedDao = new CouponUsedDao(couponUsedIdentityScope, this);
		subscriptionDao = new SubscriptionDao(subscriptionIdentityScope, this);
		categoryDao = new CategoryDao(categoryIdentityScope, this);
		subCategoryDao = new SubCategoryDao(subCategoryIdentityScope, this);
		notificationDao = new NotificationDao(notificationIdentityScope, this);
		latestCouponDao = new LatestCouponDao(latestCouponIdentityScope, this);
		couponHistoryDao = new CouponHistoryDao(couponHistoryIdentityScope,
				this);

		// Links each entity class to its DAO, so the session can find the DAO for an entity by its
		// class.
		a(Dealer.class, dealerDao);
		a(Rating.class, ratingDao);
		a(Coupon.class, couponDao);
		a(CouponUsed.class, couponUsedDao);
		a(Subscription.class, subscriptionDao);
		a(Category.class, categoryDao);
		a(SubCategory.class, subCategoryDao);
		a(Notification.class, notificationDao);
		a(LatestCoupon.class, latestCouponDao);
		a(CouponHistory.class, couponHistoryDao);
	}

	/**
	 * Clears all ten per-entity scopes. SubscriptionChecker calls this right after closing the
	 * database.
	 */
	public void clear() {
		dealerIdentityScope.b().a();

		ratingIdentityScope.b().a();

		couponIdentityScope.b().a();

		couponUsedIdentityScope.b().a();

		subscriptionIdentityScope.b().a();

		categoryIdentityScope.b().a();

		subCategoryIdentityScope.b().a();

		notificationIdentityScope.b().a();

		latestCouponIdentityScope.b().a();

		couponHistoryIdentityScope.b().a();

	}

	public DealerDao getDealerDao() {
		return dealerDao;
	}

	public RatingDao getRatingDao() {
		return ratingDao;
	}

	public CouponDao getCouponDao() {
		return couponDao;
	}

	public CouponUsedDao getCouponUsedDao() {
		return couponUsedDao;
	}

	public SubscriptionDao getSubscriptionDao() {
		return subscriptionDao;
	}

	public CategoryDao getCategoryDao() {
		return categoryDao;
	}

	public SubCategoryDao getSubCategoryDao() {
		return subCategoryDao;
	}

	public NotificationDao getNotificationDao() {
		return notificationDao;
	}

	public LatestCouponDao getLatestCouponDao() {
		return latestCouponDao;
	}

	public CouponHistoryDao getCouponHistoryDao() {
		return couponHistoryDao;
	}

}
