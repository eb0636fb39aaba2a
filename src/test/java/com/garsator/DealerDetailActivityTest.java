/*
 * Robolectric tests of the dealer screen for one seeded dealer. They cover its header and tabs,
 * coupon taps with and without a current subscription, rating and deleting reviews, opening a full
 * review, and the location tab's call and website actions. Each test places the device at the seed
 * centre and signs in a new user. open builds the screen for DEALER and idles the main looper, and
 * tab switches tabs through the tab strip before looking up the fragment. Results are read from
 * views, from started intents and from the app's database through AppTestSupport.db.
 */
package com.garsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garsator.customs.VerticalTextView;
import com.garsator.fragment.CouponFragment;
import com.garsator.fragment.MapFragment;
import com.garsator.fragment.RatingFragment;
import com.garsator.model.CouponHistory;
import com.garsator.model.CouponUsed;
import com.garsator.model.Rating;
import com.garsator.model.Subscription;
import com.garsator.prefs.UserPreferences;
import com.garsator.util.AppUtil;
import com.google.android.gms.maps.MapView;

import java.util.Date;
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
public class DealerDetailActivityTest {

	/** Bean There Cafe: three pictures, two coupons (ids 1 and 2), about 250 m from the device. */
	private static final long DEALER = 1;

	/**
	 * The signed-in user's id, read back from the saved preferences; rows written for this user
	 * carry it.
	 */
	private long userId;

	@Before
	public void signIn() throws Exception {
		AppTestSupport.placeDevice(AppTestSupport.LAT, AppTestSupport.LNG);
		AppTestSupport.signIn("Finn Deal");
		userId = Long.parseLong(UserPreferences.getUserId(AppTestSupport.context()));
	}

	private DealerDetailActivity open() {
		Intent intent = new Intent(AppTestSupport.context(), DealerDetailActivity.class).putExtra("id", DEALER);
		DealerDetailActivity activity = Robolectric.buildActivity(DealerDetailActivity.class, intent).setup().get();
		// Runs the work the screen posted to the main looper during setup, before any view is
		// read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Selects a tab through the tab strip, as a tap on it does, and returns that tab's fragment. */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T tab(DealerDetailActivity activity, int index, Class<T> type) {
		((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(index).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// Returns the first fragment of the asked type among those the manager holds; if there is
		// none, the test fails with an AssertionError.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (T) fragment;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static void tapCoupon(DealerDetailActivity activity, int row) {
		ListView list = (ListView) tab(activity, 0, CouponFragment.class).getView().findViewById(R.id.list);
		list.performItemClick(null, row, 0);
	}

	private void subscribeUntil(Date expiry) {
		// Uses id 1 with insertOrReplace, so a second call replaces the first subscription rather
		// than adding one. The expiry is formatted with the pattern yyyy-MM-dd HH:mm:ss.
		final Subscription subscription = new Subscription(1L, userId, 77L, "2026-01-01 00:00:00",
				AppUtil.formatDate("yyyy-MM-dd HH:mm:ss", expiry), 0L);
		AppTestSupport.db(s -> s.getSubscriptionDao().insertOrReplace(subscription));
	}

	@Test
	public void theDealerShowsItsPicturesNameDistanceFourTabsAndCouponPictures() throws Exception {
		DealerDetailActivity activity = open();
		ViewPager pictures = (ViewPager) activity.findViewById(R.id.imagePager);
		// The dealer has three pictures, so the picture pager's adapter holds three pages.
		assertEquals(3, pictures.getAdapter().getCount());
		AppTestSupport.awaitPicture("the dealer's picture", (ImageView) pictures.getChildAt(0).findViewById(R.id.imageView1),
				AppTestSupport.PICTURE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageindicator).getVisibility());
		assertEquals("Bean There Cafe", ((VerticalTextView) activity.findViewById(R.id.dealer_name)).getText().toString());
		String distance = ((TextView) activity.findViewById(R.id.popDistance)).getText().toString();
		// The text must end in " km" and the number before it must be under 0.5: "0.25 km" passes
		// and "0.6 km" fails.
		assertTrue(distance, distance.endsWith(" km") && Double.parseDouble(distance.replace(" km", "")) < 0.5);
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.indicator);
		assertEquals(4, tabs.getChildCount());
		// A click on the third tab moves the tab pager to index 2 and marks only that tab as
		// selected.
		tabs.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		ListView coupons = (ListView) tab(activity, 0, CouponFragment.class).getView().findViewById(R.id.list);
		AppTestSupport.awaitPicture("a coupon's picture",
				(ImageView) coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.coupon_image), AppTestSupport.COUPON);
	}

	@Test
	public void aCouponTapWithoutASubscriptionOpensThePaymentScreen() {
		DealerDetailActivity activity = open();
		// With no subscription stored, the tap starts the payment web screen for a result, and the
		// coupon popup stays invisible.
		tapCoupon(activity, 0);
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.popupLay).getVisibility());
	}

	@Test
	public void aSubscriberNearTheDealerUsesACoupon() throws Exception {
		// 86400000 ms is one day, so the subscription ends thirty days from now.
		subscribeUntil(new Date(System.currentTimeMillis() + 86400000L * 30));
		DealerDetailActivity activity = open();
		// Row 1 is coupon 2, which the popup describes and the use click records.
		tapCoupon(activity, 1);
		// Nothing is started, so the tap opened the popup instead of the payment screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.popupLay).getVisibility());
		assertEquals("15% off at Bean There Cafe", ((TextView) activity.findViewById(R.id.popDescription)).getText().toString());
		AppTestSupport.awaitPicture("the coupon's picture", (ImageView) activity.findViewById(R.id.pop_couponimage),
				AppTestSupport.COUPON);
		TextView use = (TextView) activity.findViewById(R.id.purchase);
		assertEquals("Use Coupon", use.getText().toString());
		use.performClick();

		List<CouponUsed> used = AppTestSupport.db(s -> s.getCouponUsedDao().queryBuilder().list());
		assertEquals(1, used.size());
		assertEquals("2", used.get(0).getCouponCode());
		// The new use row has updated 0, as do the new rating and the deleted review in the tests
		// below.
		assertEquals(Long.valueOf(0), used.get(0).getUpdated());
		// Afterwards, only the used coupon's entry in the screen's list is marked selected.
		assertTrue(activity.getCoupons().get(1).isSelected());
		assertFalse(activity.getCoupons().get(0).isSelected());
		List<CouponHistory> history = AppTestSupport.db(s -> s.getCouponHistoryDao().queryBuilder().list());
		assertEquals("2", history.get(0).getCouponCode());
	}

	@Test
	public void aSubscriptionThatExpiredYesterdayCountsAsNone() {
		// The expiry is one day in the past, so the tap must behave exactly as it does with no
		// subscription.
		subscribeUntil(new Date(System.currentTimeMillis() - 86400000L));
		DealerDetailActivity activity = open();
		tapCoupon(activity, 0);
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.popupLay).getVisibility());
	}

	private static Dialog rateDialog(DealerDetailActivity activity, String comment) {
		tab(activity, 3, RatingFragment.class).getView().findViewById(R.id.rate_dealer).performClick();
		// The latest dialog is the rating dialog that the button just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RatingBar) dialog.findViewById(R.id.ratedealer)).setRating(4);
		((EditText) dialog.findViewById(R.id.ratedealerEdittext)).setText(comment);
		dialog.findViewById(R.id.rate).performClick();
		return dialog;
	}

	@Test
	public void ratingTheDealerStoresAPendingRatingOnlyWithAComment() {
		DealerDetailActivity activity = open();
		int before = AppTestSupport.db(s -> s.getRatingDao().queryBuilder().list().size());
		// With an empty comment, the dialog stays open and no rating row is added.
		Dialog empty = rateDialog(activity, "");
		assertTrue(empty.isShowing());
		assertEquals(before, (int) AppTestSupport.db(s -> s.getRatingDao().queryBuilder().list().size()));
		empty.dismiss();

		rateDialog(activity, "Nice place");
		List<Rating> mine = AppTestSupport.db(s -> s.getRatingDao().queryBuilder()
				.where(com.garsator.dao.RatingDao.Properties.userId.eq(userId)).list());
		assertEquals(1, mine.size());
		assertEquals("Nice place", mine.get(0).getComment());
		// The bar's float value 4 is stored as the text 4.0.
		assertEquals("4.0", mine.get(0).getRating());
		assertEquals("0", mine.get(0).getStatus());
		assertEquals(UserPreferences.getUserImage(activity), mine.get(0).getImage());
		assertEquals(Long.valueOf(0), mine.get(0).getUpdated());
	}

	@Test
	public void deletingOnesOwnReviewMarksItDeletedAndItLeavesTheList() {
		// The user's own review, with status "1" and updated 1, is added before the screen opens,
		// so it is the third review in the list.
		final Rating own = new Rating(null, DEALER, userId, "Finn Deal", "", "3", "Mine", "1", 1L);
		AppTestSupport.db(s -> s.getRatingDao().insert(own));
		DealerDetailActivity activity = open();
		ListView reviews = (ListView) tab(activity, 3, RatingFragment.class).getView().findViewById(R.id.list);
		assertEquals(3, reviews.getAdapter().getCount());
		View ownRow = reviews.getAdapter().getView(2, null, reviews);
		assertEquals("\"Mine\"", ((TextView) ownRow.findViewById(R.id.comment)).getText().toString());
		assertEquals(View.VISIBLE, ownRow.findViewById(R.id.deleteComment).getVisibility());
		// The delete control shows only on the user's own row; the first seed review's control is
		// invisible.
		assertEquals(View.INVISIBLE, reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.deleteComment).getVisibility());

		ownRow.findViewById(R.id.deleteComment).performClick();
		// Clicks the confirm dialog's delete button. The row is kept with status "3" and updated 0
		// rather than removed, and the list drops to two entries.
		ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();

		Rating stored = (Rating) AppTestSupport.db(s -> s.getRatingDao().loadByRowId(own.getId()));
		assertEquals("3", stored.getStatus());
		assertEquals(Long.valueOf(0), stored.getUpdated());
		assertEquals(2, reviews.getAdapter().getCount());
	}

	@Test
	public void aReviewRowOpensTheFullReview() {
		DealerDetailActivity activity = open();
		ListView reviews = (ListView) tab(activity, 3, RatingFragment.class).getView().findViewById(R.id.list);
		// The second review row opens the full comment screen for review id 2.
		reviews.performItemClick(null, 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowFullComment.class.getName(), started.getComponent().getClassName());
		assertEquals(2L, started.getLongExtra("id", 0));
	}

	@Test
	public void theLocationTabShowsTheDealerAndItsPhoneCallsAndItsWebsiteOpens() {
		DealerDetailActivity activity = open();
		View location = tab(activity, 2, MapFragment.class).getView();
		assertEquals("Bean There Cafe", ((TextView) location.findViewById(R.id.value_name)).getText().toString());
		assertEquals("10 Main Road", ((TextView) location.findViewById(R.id.value_address)).getText().toString());
		assertEquals("Working :09:00 AM to 09:00 PM\nLunch :01:00 PM to 02:00 PM",
				((TextView) location.findViewById(R.id.value_timing)).getText().toString());
		assertEquals(2, ((MapView) location.findViewById(R.id.map)).getMap().getMarkers().size());
		// Tapping the phone starts a call intent with a tel: URI, and tapping the website starts a
		// view intent for its http address.
		location.findViewById(R.id.value_phone).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9845000001", call.getDataString());
		location.findViewById(R.id.value_website).performClick();
		Intent site = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.dealer1.example", site.getDataString());
	}
}
