/*
 * Robolectric tests of the available, latest, history and used coupon list screens against the
 * seed data. Each test first places the device at the seed centre and signs in a new user. That
 * user's id then tags the coupon-use rows written straight into the app's database. Lists are
 * compared as coupon ids through ids, or as row text through rows.
 */
package com.garsator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;

import com.garsator.fragment.CouponFragment;
import com.garsator.model.Coupon;
import com.garsator.model.CouponUsed;
import com.garsator.model.LatestCoupon;
import com.garsator.model.Subscription;
import com.garsator.prefs.UserPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponListsTest {

	private long userId;

	@Before
	public void signIn() throws Exception {
		AppTestSupport.placeDevice(AppTestSupport.LAT, AppTestSupport.LNG);
		AppTestSupport.signIn("Ida List");
		userId = Long.parseLong(UserPreferences.getUserId(AppTestSupport.context()));
	}

	private static List<Long> ids(List<Coupon> coupons) {
		List<Long> ids = new ArrayList<Long>();
		for (Coupon coupon : coupons) {
			// A coupon at position 1 is recorded as -1 rather than its id. The first test's list
			// ends with such an entry at index 6.
			ids.add(coupon.getPosition() == 1 ? -1L : coupon.getId());
		}
		return ids;
	}

	/** The coupon descriptions that a screen's list rows show. */
	private static List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		// A null convertView makes the adapter build a fresh row for each index, so every row is
		// read, even ones off screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((android.widget.TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.description_text)).getText().toString());
		}
		return rows;
	}

	private void use(final String couponId, final String date) {
		// Inserts a use row with a null key so the database assigns one; the returned row id is
		// ignored.
		AppTestSupport.db(s -> s.getCouponUsedDao().insert(new CouponUsed(null, couponId, userId, date, 1L)));
	}

	@Test
	public void availableListsTheUnusedCouponsWithTheirPicturesAndLoadsMore() throws Exception {
		// Coupon 1 is marked used, so the available list starts at 2.
		use("1", "2026-01-05 10:00:00");
		ListAvailableCoupons list = Robolectric.buildActivity(ListAvailableCoupons.class).setup().get();
		assertEquals(Arrays.asList(2L, 3L, 4L, 5L, 6L, 7L, -1L), ids(list.coupons));
		ListView rows = (ListView) list.findViewById(R.id.list);
		AppTestSupport.awaitPicture("a coupon's picture", (ImageView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.coupon_image), AppTestSupport.COUPON);
		((ListView) list.findViewById(R.id.list)).performItemClick(null, 6, 0);
		// Clicking the -1 entry at index 6 grows the list from 7 to 13 coupons.
		assertEquals(13, list.coupons.size());
		assertEquals(Long.valueOf(13), list.coupons.get(11).getId());

		((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Tapping the first row opens the dealer screen for dealer 1.
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(DealerDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1L, started.getLongExtra("id", 0));
	}

	@Test
	public void latestListsTheCouponsNewSinceTheLastSync() throws Exception {
		AppTestSupport.db(s -> {
			// One latest-coupon row exists before the sync, and the wait below ends once the sync
			// has brought the table to two rows.
			s.getLatestCouponDao().insert(new LatestCoupon(null, 18L, 18L));
			return null;
		});
		org.robolectric.android.controller.ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
		AppTestSupport.await("the sync", () -> {
			List<LatestCoupon> latest = AppTestSupport.db(s -> s.getLatestCouponDao().queryBuilder().list());
			return latest.size() == 2;
		});
		// The map screen ran the sync, and it is destroyed before the list screen opens.
		map.destroy();
		ListLatestCoupons list = Robolectric.buildActivity(ListLatestCoupons.class).setup().get();
		assertEquals(Arrays.asList(20L, 19L), ids(list.coupons));
	}

	@Test
	public void historyListsTheCouponsOpenedOnTheDealerScreen() {
		// The subscription ends decades ahead, so the coupon taps below open coupons rather than
		// the payment screen.
		final Subscription subscription = new Subscription(1L, userId, 1L, "2026-01-01 00:00:00", "2099-01-01 00:00:00", 0L);
		AppTestSupport.db(s -> s.getSubscriptionDao().insertOrReplace(subscription));
		DealerDetailActivity dealer = Robolectric.buildActivity(DealerDetailActivity.class,
				new Intent(AppTestSupport.context(), DealerDetailActivity.class).putExtra("id", 2L)).setup().get();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		for (Fragment fragment : dealer.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof CouponFragment) {
				ListView coupons = (ListView) fragment.getView().findViewById(R.id.list);
				// Row 1 is opened and its popup hidden, then row 0 is opened; the history then
				// lists coupons 3 and 4.
				coupons.performItemClick(null, 1, 0);
				dealer.hideCouponPopup();
				coupons.performItemClick(null, 0, 0);
			}
		}
		ListHistoryCoupons list = Robolectric.buildActivity(ListHistoryCoupons.class).setup().get();
		assertEquals(Arrays.asList(3L, 4L), ids(list.coupons));
	}

	private static void pickDate(ListUsedCoupons list, int field, int year, int month, int day) {
		list.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 1 is February and 11 is December.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the work posted by the dialog's OK click is done before rows are
		// read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	@Test
	public void usedListsTheUsedCouponsWithinTheDateRange() {
		use("3", "2026-01-05 10:00:00");
		// The date range picked below begins after the first use, so only the second coupon's row
		// remains.
		use("9", "2026-03-10 18:30:00");
		ListUsedCoupons list = Robolectric.buildActivity(ListUsedCoupons.class).setup().get();
		assertEquals(Arrays.asList("10% off at Morning Brew", "10% off at Thread Lines"), rows(list));

		list.findViewById(R.id.filter).performClick();
		pickDate(list, R.id.fromDate, 2026, 1, 1);
		pickDate(list, R.id.toDate, 2026, 11, 31);
		assertEquals(Arrays.asList("10% off at Thread Lines"), rows(list));
	}
}
