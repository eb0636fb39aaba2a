/*
 * Tests of the app's DAO layer on an SQLCipher database opened exactly as openAsTheAppDoes does:
 * libraries loaded, UpgradingOpenHelper on discountbook-db, a writable database opened with a key,
 * then a DaoMaster session. Tests build rows with dealer() and coupon(), run the filter and order
 * queries the screens use, and check assigned row ids and replacement by insertOrReplace. One test
 * also checks that an older schema version leaves empty, fully shaped tables. close() releases the
 * helper after each test that opened one.
 */
package com.garsator.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garsator.model.Category;
import com.garsator.model.Coupon;
import com.garsator.model.Dealer;
import com.garsator.model.Rating;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private Context context;
	private UpgradingOpenHelper helper;
	private DaoSession session;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void close() {
		// helper stays null in a test that never opened the database.
		if (helper != null) {
			helper.close();
		}
	}

	private void openAsTheAppDoes() {
		// SQLCipher's native libraries must be loaded before any database is opened.
		SQLiteDatabase.loadLibs(context);
		helper = new UpgradingOpenHelper(context, "discountbook-db", null);
		session = new DaoMaster(helper.getWritableDatabase("secret-key")).newSession();
	}

	/**
	 * Only id, name, subCategoryId and status vary between dealers; place, texts and colours are
	 * fixed.
	 */
	static Dealer dealer(long id, String name, long subCategoryId, String status) {
		return new Dealer(id, name, "logo.png", "555", "d@shop.example", "", "", "", "09:00:00",
				"18:00:00", "", "", "", 1L, 2L, 3L, "Main St", 7L, subCategoryId, "", "", "", "", "",
				"", "", "", 12.5, 77.5, status, "Food", "Cafe", "ff0000", "ffffff");
	}

	/**
	 * The coupon code is CODE plus the id, and the last argument is the sort order.
	 */
	static Coupon coupon(long id, long dealerId, long order) {
		return new Coupon(id, dealerId, "ff0000", "ffffff", "1", "c.png", "CODE" + id, "desc",
				"10%", "terms", "2030-01-01", "2020-01-01", order);
	}

	@Test
	public void storesAndReadsItsData() {
		openAsTheAppDoes();
		DealerDao dealerDao = session.getDealerDao();
		CouponDao couponDao = session.getCouponDao();
		RatingDao ratingDao = session.getRatingDao();

		// The dealers have sub-categories 10, 11, 10 and 12 and statuses 1, 1, 0 and 1. The filter
		// on 10 or 11 with status 1 therefore keeps A and B, dropping C by status and D by
		// sub-category.
		dealerDao.insertOrReplaceInTx(Arrays.asList(dealer(1, "A", 10, "1"), dealer(2, "B", 11, "1"),
				dealer(3, "C", 10, "0"), dealer(4, "D", 12, "1")));
		couponDao.insert(coupon(1, 1, 2));
		couponDao.insert(coupon(2, 1, 1));
		couponDao.insert(coupon(3, 2, 1));
		// A null id lets the database assign one; insert returns that row id.
		long ratingId = ratingDao.insert(new Rating(null, 1L, 5L, "Ann", "ann.png", "4", "good", "1", 0L));
		ratingDao.insert(new Rating(null, 2L, 5L, "Ann", "ann.png", "2", "bad", "1", 1L));

		// The map: approved dealers of the selected sub-categories, by id.
		@SuppressWarnings("unchecked")
		List<Dealer> nearby = dealerDao.queryBuilder().where(DealerDao.Properties.subCategoryId.in(Arrays.asList(10L, 11L)),
				DealerDao.Properties.status.in(new Object[] { "1" })).orderAsc(DealerDao.Properties.id).list();
		assertEquals(2, nearby.size());
		assertEquals("A", nearby.get(0).getName());
		assertEquals("B", nearby.get(1).getName());
		assertEquals(77.5, nearby.get(1).getPlaceLng(), 0);

		// The dealer screen: a dealer's coupons in their order; the newest coupon first.
		@SuppressWarnings("unchecked")
		List<Coupon> ofDealer = couponDao.queryBuilder().where(CouponDao.Properties.DealerId.eq(1L)).orderAsc(CouponDao.Properties.Order).list();
		assertEquals(Long.valueOf(2), ofDealer.get(0).getId());
		assertEquals("CODE1", ofDealer.get(1).getCouponCode());
		@SuppressWarnings("unchecked")
		List<Coupon> newest = couponDao.queryBuilder().orderDesc(CouponDao.Properties.Id).list();
		assertEquals(Long.valueOf(3), newest.get(0).getId());

		// The available list: the coupons whose ids are not among the used ones.
		@SuppressWarnings("unchecked")
		List<Coupon> available = couponDao.queryBuilder().where(CouponDao.Properties.Id.notIn(Arrays.asList(1L, 3L))).list();
		assertEquals(1, available.size());
		assertEquals(Long.valueOf(2), available.get(0).getId());

		// Ratings got row ids and are found by dealer and by upload state.
		Rating stored = (Rating) ratingDao.loadByRowId(ratingId);
		assertEquals("good", stored.getComment());
		assertEquals(Long.valueOf(ratingId), stored.getId());
		// Only the first rating was stored with updated 0; the second has 1.
		assertEquals(1, ratingDao.queryBuilder().where(RatingDao.Properties.updated.in(new Object[] { Integer.valueOf(0) })).list().size());

		// Downloading again replaces the rows with the same ids.
		dealerDao.insertOrReplaceInTx(new Dealer[] { dealer(1, "A2", 10, "1") });
		assertEquals(4, dealerDao.queryBuilder().list().size());
		assertEquals("A2", ((Dealer) dealerDao.loadByRowId(1L)).getName());
		assertNull(dealerDao.loadByRowId(99L));

		couponDao.deleteAll();
		assertTrue(couponDao.queryBuilder().list().isEmpty());
		assertEquals(4, dealerDao.queryBuilder().list().size());
	}

	@Test
	public void newRowsGetTheirRowIdsAndACategorysMissingTextStaysMissing() {
		openAsTheAppDoes();
		CategoryDao categoryDao = session.getCategoryDao();
		// A null description must read back as null, not as empty text.
		long categoryId = categoryDao.insert(new Category(null, "food", "e53935", "ffffff", "food.png", null, 1L));
		Category category = (Category) categoryDao.loadByRowId(categoryId);
		assertEquals("food", category.getName());
		assertNull(category.getDescription());
		CouponDao couponDao = session.getCouponDao();
		Coupon coupon = coupon(1, 1, 1);
		// With the id cleared, insert assigns a row id and writes it back into the entity.
		coupon.setId(null);
		long couponId = couponDao.insert(coupon);
		assertEquals(Long.valueOf(couponId), coupon.getId());
		assertEquals("CODE1", ((Coupon) couponDao.loadByRowId(couponId)).getCouponCode());
	}

	@Test
	public void aSchemaVersionChangeDropsAndRecreatesTheTables() {
		// Plain Android SQLite builds an old file: a two-column DEALER table holding one row,
		// stamped one version below SCHEMA_VERSION. Opening it the app's way must leave DEALER
		// empty and with every column, and COUPON present and empty.
		android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase
				.openOrCreateDatabase(context.getDatabasePath("discountbook-db"), null);
		old.execSQL("CREATE TABLE 'DEALER' ('_id' INTEGER PRIMARY KEY, 'NAME' TEXT)");
		old.execSQL("INSERT INTO 'DEALER' VALUES (1, 'old')");
		old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
		old.close();

		openAsTheAppDoes();
		DealerDao dealerDao = session.getDealerDao();
		assertTrue(dealerDao.queryBuilder().list().isEmpty());
		dealerDao.insert(dealer(5, "New", 10, "1"));
		Dealer stored = (Dealer) dealerDao.loadByRowId(5L);
		assertNotNull(stored);
		assertEquals("ffffff", stored.getColorCodeText());
		assertEquals(new ArrayList<Object>(), session.getCouponDao().queryBuilder().list());
	}
}
