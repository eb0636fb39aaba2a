/*
 * Groups one DAO per entity over a single database, each with its own identity scope, so repeated
 * loads within the session can return the same object. The constructor copies each registered
 * config from the master and gives the copy a scope of the requested type. It then builds the DAO
 * on that copy and registers it under its entity class, and clear later empties those scopes. A
 * session is made by DaoMaster.newSession and lives as long as its caller keeps it.
 */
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

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import net.sqlcipher.database.SQLiteDatabase;

public class DaoSession extends AbstractDaoSession {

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
	/**
	 * Per-session copies of the master's configs; their identity scopes are what clear empties.
	 */
	private final DaoConfig dealerDaoConfig;
	private final DaoConfig ratingDaoConfig;
	private final DaoConfig couponDaoConfig;
	private final DaoConfig couponUsedDaoConfig;
	private final DaoConfig subscriptionDaoConfig;
	private final DaoConfig categoryDaoConfig;
	private final DaoConfig subCategoryDaoConfig;
	private final DaoConfig notificationDaoConfig;
	private final DaoConfig latestCouponDaoConfig;
	private final DaoConfig couponHistoryDaoConfig;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps the identity scope out of the master's shared config, so two sessions from
		// the same DaoMaster do not share cached entities. For a DAO class that DaoMaster did not
		// register, get returns null and the clone call then throws.
		dealerDaoConfig = daoConfigMap.get(DealerDao.class).clone();
		dealerDaoConfig.initIdentityScope(type);

		ratingDaoConfig = daoConfigMap.get(RatingDao.class).clone();
		ratingDaoConfig.initIdentityScope(type);

		couponDaoConfig = daoConfigMap.get(CouponDao.class).clone();
		couponDaoConfig.initIdentityScope(type);

		couponUsedDaoConfig = daoConfigMap.get(CouponUsedDao.class).clone();
		couponUsedDaoConfig.initIdentityScope(type);

		subscriptionDaoConfig = daoConfigMap.get(SubscriptionDao.class).clone();
		subscriptionDaoConfig.initIdentityScope(type);

		categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
		categoryDaoConfig.initIdentityScope(type);

		subCategoryDaoConfig = daoConfigMap.get(SubCategoryDao.class).clone();
		subCategoryDaoConfig.initIdentityScope(type);

		notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
		notificationDaoConfig.initIdentityScope(type);

		latestCouponDaoConfig = daoConfigMap.get(LatestCouponDao.class).clone();
		latestCouponDaoConfig.initIdentityScope(type);

		couponHistoryDaoConfig = daoConfigMap.get(CouponHistoryDao.class).clone();
		couponHistoryDaoConfig.initIdentityScope(type);

		// The DAOs are built only after every config has its scope, since each DAO takes its
		// config, scope included, when it is constructed.
		dealerDao = new DealerDao(dealerDaoConfig, this);
		ratingDao = new RatingDao(ratingDaoConfig, this);
		couponDao = new CouponDao(couponDaoConfig, this);
		couponUsedDao = new CouponUsedDao(couponUsedDaoConfig, this);
		subscriptionDao = new SubscriptionDao(subscriptionDaoConfig, this);
		categoryDao = new CategoryDao(categoryDaoConfig, this);
		subCategoryDao = new SubCategoryDao(subCategoryDaoConfig, this);
		notificationDao = new NotificationDao(notificationDaoConfig, this);
		latestCouponDao = new LatestCouponDao(latestCouponDaoConfig, this);
		couponHistoryDao = new CouponHistoryDao(couponHistoryDaoConfig,
				this);

		// Registering by entity class lets the session's generic insert, update, delete and load
		// calls find the right DAO from the entity passed in.
		registerDao(Dealer.class, dealerDao);
		registerDao(Rating.class, ratingDao);
		registerDao(Coupon.class, couponDao);
		registerDao(CouponUsed.class, couponUsedDao);
		registerDao(Subscription.class, subscriptionDao);
		registerDao(Category.class, categoryDao);
		registerDao(SubCategory.class, subCategoryDao);
		registerDao(Notification.class, notificationDao);
		registerDao(LatestCoupon.class, latestCouponDao);
		registerDao(CouponHistory.class, couponHistoryDao);
	}

	/**
	 * Drops every cached entity from all ten scopes without touching the database, so later loads
	 * read rows afresh; entities already handed out keep their fields.
	 */
	public void clear() {
		dealerDaoConfig.getIdentityScope().clear();

		ratingDaoConfig.getIdentityScope().clear();

		couponDaoConfig.getIdentityScope().clear();

		couponUsedDaoConfig.getIdentityScope().clear();

		subscriptionDaoConfig.getIdentityScope().clear();

		categoryDaoConfig.getIdentityScope().clear();

		subCategoryDaoConfig.getIdentityScope().clear();

		notificationDaoConfig.getIdentityScope().clear();

		latestCouponDaoConfig.getIdentityScope().clear();

		couponHistoryDaoConfig.getIdentityScope().clear();

	}

	/**
	 * Each getter returns the DAO made in the constructor, the same instance on every call for the
	 * life of the session.
	 */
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
