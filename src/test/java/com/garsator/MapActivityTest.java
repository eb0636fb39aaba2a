/*
 * Runs MapActivity under Robolectric with native graphics for a signed-in user placed at a fixed
 * location. It checks the dealer list, filters and sorting, paging, marker and row clicks, the
 * upload on logout, the GPS-off broadcast, the left drawer and search intents. signIn builds the
 * activity before every test and waits for both the dealer list and the first sync, and closeMap
 * takes it through pause, stop and destroy afterward. Robolectric draws no frames, so
 * toggleFilters, frames and fingerMove drive drawer settling, drawing and touch moves by hand, and
 * the drag helpers use window positions to check that the sliding panel opens and shuts.
 */
package com.garsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garsator.model.CouponUsed;
import com.garsator.model.Dealer;
import com.garsator.model.Rating;
import com.garsator.prefs.UserPreferences;
import com.garsator.service.UploadProfilePicService;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest {

	/**
	 * Kept so that tests can run extra lifecycle steps and closeMap can destroy the same activity.
	 */
	private ActivityController<MapActivity> controller;
	private MapActivity map;

	@Before
	public void signIn() throws Exception {
		// The device is placed before the activity is built, so the first dealer query already has
		// this location.
		AppTestSupport.placeDevice(AppTestSupport.LAT, AppTestSupport.LNG);
		Intent intent = AppTestSupport.signIn("Eve Map");
		// The intent returned by signIn is the one MapActivity is started with.
		controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
		map = controller.get();
		awaitList();
		// The map's own sync (its first one fills the latest coupons) has finished too.
		AppTestSupport.await("the sync", () -> AppTestSupport.db(s -> s.getLatestCouponDao().queryBuilder().list().size()) > 0);
	}

	@After
	public void closeMap() {
		controller.pause().stop().destroy();
	}

	private void awaitList() throws Exception {
		// The list counts as ready only when the loading layout is no longer VISIBLE and at least
		// one dealer has been fetched, so an empty list from before a reload does not end the
		// wait.
		AppTestSupport.await("the dealer list", () -> map.loadingLayout.getVisibility() != android.view.View.VISIBLE
				&& map.fetchedDealers.size() > 0);
	}

	/**
	 * Dealer names in their current list order, so the assertions that use it also check the
	 * order.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Dealer dealer : map.fetchedDealers) {
			names.add(dealer.getName());
		}
		return names;
	}

	/** Opens or closes the filter drawer as its action bar button does, and waits for it to settle. */
	private void toggleFilters() throws Exception {
		final DrawerLayout drawer = (DrawerLayout) map.findViewById(R.id.right_drawer_layout);
		final android.view.View filters = map.findViewById(R.id.right_drawer);
		// The direction is fixed before the click, so the wait knows whether to require a fully
		// open drawer or one that is no longer visible at all.
		final boolean opening = !drawer.isDrawerOpen(filters);
		// A RoboMenuItem with the action_search id goes through the same handler as the action bar
		// button.
		map.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
		// Robolectric draws no frames, so the drawer's settling is run here as a frame would run it.
		AppTestSupport.await("the drawer", () -> {
			// Each poll runs one scroll computation, and that moves the drawer's settle forward by
			// one step.
			drawer.computeScroll();
			return opening ? drawer.isDrawerOpen(filters) : !drawer.isDrawerVisible(filters);
		});
		// Runs main-looper work queued by the drawer's open or close before the test goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Robolectric draws no frames: the window is drawn as frames would draw it while things settle. */
	private void frames(int count) {
		View window = map.getWindow().getDecorView();
		// One bitmap is reused for every frame, and the window must already have a nonzero size,
		// because createBitmap rejects a zero width or height.
		Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < count; i++) {
			// Sixteen milliseconds per frame, about sixty frames per second, lets time-based
			// animations advance between draws.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			window.draw(new Canvas(frame));
		}
	}

	/** A finger's straight move on the map's window, in ten steps, between frames. */
	private void fingerMove(float x0, float y0, float x1, float y1) {
		// One frame is drawn first, so view positions are laid out before the touch coordinates
		// are used.
		frames(1);
		// Every event in the gesture shares this down time, which ties the events together as one
		// gesture.
		long down = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// Each move goes a tenth of the way further. For example, from y 700 to y 60 the fifth
			// move lands at 700 + (60 - 700) * 5 / 10 = 380.
			map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
		// Sixty frames, about a second, let the panel finish settling before positions are
		// checked.
		frames(60);
	}

	/**
	 * Returns the view's top in window coordinates, the same space as the touch coordinates passed
	 * to dispatchTouchEvent.
	 */
	private static int top(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[1];
	}

	/** Drags the card up until the dealer list shows, then the list down until the handle and card show. */
	private void dragThePanelOpenAndShut() {
		dragThePanelOpen();
		dragTheListShut();
	}

	private void dragThePanelOpen() {
		// The finger goes down 60 pixels below the top of the card pager and drags up to y 60.
		fingerMove(160, top(map.viewPager) + 60, 160, 60);
		assertEquals(View.GONE, map.handleLayout.getVisibility());
		// The list counts as open when the handle is GONE and the list's bottom lies within the
		// window.
		assertTrue(top(map.dealerListView) + map.dealerListView.getHeight() <= map.getWindow().getDecorView().getHeight());
	}

	private void dragTheListShut() {
		int bottom = map.getWindow().getDecorView().getHeight();
		// The finger goes down 40 pixels inside the list and drags to 10 pixels above the window's
		// bottom.
		fingerMove(160, top(map.dealerListView) + 40, 160, bottom - 10);
		assertEquals(View.VISIBLE, map.handleLayout.getVisibility());
		// When shut, the card sits flush with the window's bottom and the list lies wholly below
		// it.
		assertEquals(bottom - map.viewPager.getHeight(), top(map.viewPager));
		assertTrue(top(map.dealerListView) >= bottom);
	}

	@Test
	public void nearbyDealersAreListedNearestFirstWithALoadMoreRowMarkersAndLogos() throws Exception {
		List<Dealer> rows = map.fetchedDealers;
		// Ten dealers plus the LoadMore row make eleven rows, so the distance order is checked
		// only over the first ten.
		assertEquals(11, rows.size());
		for (int i = 1; i < 10; i++) {
			assertTrue(rows.get(i - 1).getDistance() <= rows.get(i).getDistance());
		}
		assertEquals("Bean There Cafe", rows.get(0).getName());
		assertEquals("LoadMore", rows.get(10).getName());
		// The LoadMore row is a Dealer named LoadMore with sort order 1.
		assertEquals(1, rows.get(10).getSortOrder());
		// There is one marker for every row, the LoadMore row included.
		assertEquals(11, map.googleMap.getMarkers().size());
		ListView list = (ListView) map.findViewById(R.id.list1);
		assertEquals(11, list.getAdapter().getCount());
		// getView with a null convertView builds a fresh row, and that row's image must load the
		// logo.
		AppTestSupport.awaitPicture("a row's logo", (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.image),
				AppTestSupport.LOGO);
		AppTestSupport.awaitPicture("a card's logo", (ImageView) map.viewPager.getChildAt(0).findViewById(R.id.image),
				AppTestSupport.LOGO);

		// Right after the first load the list is dragged open and shut on the map's window.
		dragThePanelOpenAndShut();
	}

	@Test
	public void aSearchAndASwitchedOffCategoryNarrowTheListWhenTheFiltersClose() throws Exception {
		toggleFilters();
		((EditText) map.findViewById(R.id.searchText)).setText("C");
		ListView categories = (ListView) map.findViewById(R.id.categoryList);
		// Unchecks the category in row 2. Together with the search text it takes effect only when
		// the drawer closes, which is why awaitList follows the second toggle.
		categories.getAdapter().getView(2, null, categories).findViewById(R.id.categoryCheckbox).performClick();
		toggleFilters();
		awaitList();
		assertEquals(Arrays.asList("Bean There Cafe", "Spice Route", "Curry Corner", "Circuit City"), names());
		dragThePanelOpenAndShut();
	}

	@Test
	public void theFiltersSortByNameAndByRating() throws Exception {
		toggleFilters();
		map.findViewById(R.id.by_name).performClick();
		toggleFilters();
		awaitList();
		// Only the first three names are checked, because the rest depend on the server's full
		// data.
		assertEquals(Arrays.asList("Bean There Cafe", "Calm Waters Spa", "Circuit City"), names().subList(0, 3));

		toggleFilters();
		map.findViewById(R.id.by_rating).performClick();
		toggleFilters();
		awaitList();
		assertEquals(Arrays.asList("Calm Waters Spa", "Bean There Cafe", "Spice Route"), names().subList(0, 3));
		assertTrue(map.fetchedDealers.get(0).isOpen());
		// Under rating order the first dealer is open and has a note of 5.0.
		assertEquals(5.0, Double.parseDouble(map.fetchedDealers.get(0).getNote()), 0);
	}

	@Test
	public void theLoadMoreRowAddsTheNextPage() throws Exception {
		dragThePanelOpen();
		ListView list = (ListView) map.findViewById(R.id.list1);
		// Position 10 is the LoadMore row. Clicking it must leave twelve dealers and no LoadMore
		// row.
		list.performItemClick(null, 10, 0);
		AppTestSupport.await("the next page", () -> map.fetchedDealers.size() == 12);
		assertFalse(names().contains("LoadMore"));
		dragTheListShut();
	}

	@Test
	public void aListRowOpensTheDealerAndTheListShutsOnComingBack() throws Exception {
		dragThePanelOpen();
		((ListView) map.findViewById(R.id.list1)).performItemClick(null, 2, 0);
		Intent started = shadowOf(map).getNextStartedActivity();
		assertEquals(DealerDetailActivity.class.getName(), started.getComponent().getClassName());
		// The dealer screen gets the clicked row's dealer id as the long extra id.
		assertEquals((long) map.fetchedDealers.get(2).getId(), started.getLongExtra("id", 0));
		// Takes the map through the lifecycle of leaving for the dealer screen and coming back.
		controller.pause().stop().restart().start().resume();
		awaitList();
		dragTheListShut();
		// Coming back leaves each of the map's receivers registered once, not once per resume.
		java.util.Map<String, List<?>> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(map),
				"mActions");
		assertEquals(1, receivers.get("UPLOADCOMPLETE").size());
		assertEquals(1, receivers.get("gpsonservice").size());
	}

	@Test
	public void aMarkerClickMovesThePager() {
		map.googleMap.clickMarker(map.markers[3]);
		// Marker index 3 moves the pager to page 3, so markers and pages share indexes.
		assertEquals(3, map.viewPager.getCurrentItem());
	}

	@Test
	public void logoutUploadsPendingCouponsAndRatingsThenClearsTheUser() throws Exception {
		final long userId = Long.parseLong(UserPreferences.getUserId(map));
		// One coupon use and one rating are stored for this user. The final count counts coupon
		// uses whose Updated property is 0.
		AppTestSupport.db(s -> s.getCouponUsedDao().insert(new CouponUsed(null, "7", userId, "2026-01-02 10:00:00", 0L)));
		AppTestSupport.db(s -> s.getRatingDao().insert(new Rating(null, 4L, userId, "Eve Map", "", "4", "Tasty", "0", 0L)));

		map.findViewById(R.id.logout).performClick();
		AppTestSupport.await("the login screen", () -> {
			Intent started = shadowOf(map).getNextStartedActivity();
			return started != null && started.getComponent().getClassName().equals(LoginActivity.class.getName());
		});

		assertFalse(UserPreferences.isLoggedIn(map));
		// The server's data for this user is read back to show that both records were uploaded
		// before logout finished.
		JsonObject download = AppTestSupport.post("getDealersData", "user_id", String.valueOf(userId), "gcm", "");
		assertEquals("7", download.getAsJsonArray("coupons_used").get(0).getAsJsonObject().get("coupon_code").getAsString());
		assertTrue(download.getAsJsonArray("ratings").toString().contains("Tasty"));
		assertEquals(0, (int) AppTestSupport.db(s -> s.getCouponUsedDao().queryBuilder()
				.where(com.garsator.dao.CouponUsedDao.Properties.Updated.eq(0)).list().size()));
	}

	@Test
	public void theGpsOffBroadcastShowsTheDialogOnce() {
		// Counting the dialogs shown so far keeps any dialogs shown during setup out of the check.
		int shown = ShadowAlertDialog.getShownDialogs().size();
		Intent gpsOff = new Intent("gpsonservice").putExtra("gpsactive", false);
		LocalBroadcastManager.getInstance(map).sendBroadcast(gpsOff);
		// The broadcast is sent twice and the looper is idled once, and only one new dialog may
		// appear.
		LocalBroadcastManager.getInstance(map).sendBroadcast(gpsOff);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(shown + 1, ShadowAlertDialog.getShownDialogs().size());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("GPS is disabled in your device. Would you like to enable it?", shadowOf(dialog).getMessage());
	}

	@Test
	public void theLeftDrawerShowsTheSavedPictureAndItsItemsOpenTheirScreens() throws Exception {
		// A picture saved on the profile screen (cropped under native graphics) is uploaded, and the
		// drawer's header loads it from the server over https.
		Robolectric.buildService(UploadProfilePicService.class, AppTestSupport.saveProfilePicture()).create()
				.startCommand(0, 1);
		AppTestSupport.awaitPicture("the header picture", (ImageView) map.findViewById(R.id.userImage), Color.BLACK);

		ListView items = (ListView) map.findViewById(R.id.left_drawer_list);
		// Drawer items 0 to 3 must start these screens in this order. Item 4 is started for a
		// result and is checked separately.
		Class<?>[] screens = { EditProfileActivity.class, ListAvailableCoupons.class, ListLatestCoupons.class,
				ListHistoryCoupons.class };
		for (int i = 0; i < screens.length; i++) {
			items.performItemClick(null, i, 0);
			assertEquals(screens[i].getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		}
		items.performItemClick(null, 4, 0);
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// used_coupons is a view of its own, outside the drawer list.
		map.findViewById(R.id.used_coupons).performClick();
		assertEquals(ListUsedCoupons.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSearchActionListsTheMatchingDealers() throws Exception {
		// newIntent delivers the search action with query zone to the running activity, which must
		// narrow the list to one dealer and fill the search box.
		controller.newIntent(new Intent("com.google.android.gms.actions.SEARCH_ACTION").putExtra("query", "zone"));
		awaitList();
		assertEquals(Arrays.asList("Fit Zone"), names());
		assertEquals("zone", ((EditText) map.findViewById(R.id.searchText)).getText().toString());
	}
}
