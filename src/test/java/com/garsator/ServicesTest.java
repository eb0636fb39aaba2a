/*
 * Robolectric tests of the background services and the boot receiver: NotificationService's nearby
 * coupon alert, UpdateUsedCouponService uploading what the dealer screen records, GpsActiveService
 * prompting the open map, and the boot broadcast starting the alert service. Each test signs in or
 * places the device through AppTestSupport, starts a service with create().startCommand(0, 1) and
 * polls with AppTestSupport.await. Results are read from Robolectric shadows of system services
 * (posted notifications, shown dialogs, started services) and from database rows read through
 * AppTestSupport.db. Services and activities are destroyed at the end of each test.
 */
package com.garsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.garsator.fragment.CouponFragment;
import com.garsator.fragment.RatingFragment;
import com.garsator.model.CouponUsed;
import com.garsator.model.Rating;
import com.garsator.model.Subscription;
import com.garsator.prefs.UserPreferences;
import com.garsator.service.GpsActiveService;
import com.garsator.service.NotificationService;
import com.garsator.service.UpdateUsedCouponService;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/** A spot with exactly two seed dealers (9 and 11, one coupon each) within 5 km. */
	private static final double NEAR_TWO_LAT = 12.9476;
	private static final double NEAR_TWO_LNG = 77.5346;

	/**
	 * Reads every notification posted so far from the shadow NotificationManager. The list grows
	 * with each post and is not cleared between calls, so a size is a running total.
	 */
	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) AppTestSupport.context()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void nearbyCouponsAreAnnouncedOnceEach() throws Exception {
		AppTestSupport.signIn("Jo Near");
		AppTestSupport.placeDevice(NEAR_TWO_LAT, NEAR_TWO_LNG);
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create()
				.startCommand(0, 1);
		// One notification sums up both dealers' coupons, while the notification table gets two
		// rows, one per coupon.
		AppTestSupport.await("the notification", () -> notifications().size() == 1);
		assertEquals("You have 2 Coupon to be used nearby",
				shadowOf(notifications().get(0)).getContentText().toString());
		assertEquals(2, (int) AppTestSupport.db(s -> s.getNotificationDao().queryBuilder().list().size()));

		// A second check on the running service must post nothing new, so the total stays at one.
		service.get().checkNearbyCoupons();
		assertEquals(1, notifications().size());
		service.destroy();
	}

	@Test
	public void noNearbyAlertWhileNotificationsAreOff() throws Exception {
		AppTestSupport.signIn("Jo Off");
		AppTestSupport.placeDevice(NEAR_TWO_LAT, NEAR_TWO_LNG);
		// Notifications are switched off before the service is created, so its first check already
		// sees the setting.
		UserPreferences.setNotificationEnabled(AppTestSupport.context(), false);
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create()
				.startCommand(0, 1);
		// An absence cannot be awaited, so the test sleeps 1.5 s and then requires that no
		// notification was posted and no row stored.
		Thread.sleep(1500);
		assertTrue(notifications().isEmpty());
		assertEquals(0, (int) AppTestSupport.db(s -> s.getNotificationDao().queryBuilder().list().size()));
		service.destroy();
	}

	@Test
	public void usedCouponsAndRatingsFromTheDealerScreenAreUploaded() throws Exception {
		AppTestSupport.placeDevice(AppTestSupport.LAT, AppTestSupport.LNG);
		AppTestSupport.signIn("Kai Upload");
		final long userId = Long.parseLong(UserPreferences.getUserId(AppTestSupport.context()));
		// An active subscription row, ending far in the future, is stored before the dealer screen
		// opens.
		AppTestSupport.db(s -> s.getSubscriptionDao().insertOrReplace(
				new Subscription(1L, userId, 1L, "2026-01-01 00:00:00", "2099-01-01 00:00:00", 0L)));
		DealerDetailActivity dealer = Robolectric.buildActivity(DealerDetailActivity.class,
				new Intent(AppTestSupport.context(), DealerDetailActivity.class).putExtra("id", 3L)).setup().get();
		// Running the pending main-thread work lets the fragments attach before the loop below
		// looks for them.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		for (Fragment fragment : dealer.getSupportFragmentManager().getFragments()) {
			// Clicks the first item of the coupon list, which records the coupon as used.
			if (fragment instanceof CouponFragment) {
				((ListView) fragment.getView().findViewById(R.id.list)).performItemClick(null, 0, 0);
			}
		}
		dealer.findViewById(R.id.purchase).performClick();
		((android.view.ViewGroup) dealer.findViewById(R.id.indicator)).getChildAt(3).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		for (Fragment fragment : dealer.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof RatingFragment) {
				fragment.getView().findViewById(R.id.rate_dealer).performClick();
			}
		}
		// The latest dialog is the one rate_dealer opened; it is filled with five stars and a
		// comment, then submitted.
		Dialog rate = ShadowDialog.getLatestDialog();
		((RatingBar) rate.findViewById(R.id.ratedealer)).setRating(5);
		((EditText) rate.findViewById(R.id.ratedealerEdittext)).setText("Loved it");
		rate.findViewById(R.id.rate).performClick();

		// The upload runs only after both records are stored. The wait ends once the single used
		// coupon and the user's single rating both have updated == 1.
		ServiceController<UpdateUsedCouponService> service = Robolectric.buildService(UpdateUsedCouponService.class)
				.create().startCommand(0, 1);
		AppTestSupport.await("the upload", () -> {
			List<CouponUsed> used = AppTestSupport.db(s -> s.getCouponUsedDao().queryBuilder().list());
			List<Rating> ratings = AppTestSupport.db(s -> s.getRatingDao().queryBuilder()
					.where(com.garsator.dao.RatingDao.Properties.userId.eq(userId)).list());
			return used.size() == 1 && used.get(0).getUpdated() == 1 && ratings.size() == 1 && ratings.get(0).getUpdated() == 1;
		});
		service.destroy();

		// The server's data for this user is the cross-check: it must list the used coupon's code
		// and a rating carrying the comment.
		JsonObject download = AppTestSupport.post("getDealersData", "user_id", String.valueOf(userId), "gcm", "");
		assertEquals("5", download.getAsJsonArray("coupons_used").get(0).getAsJsonObject().get("coupon_code").getAsString());
		assertTrue(download.getAsJsonArray("ratings").toString().contains("\"comment\":\"Loved it\""));
	}

	@Test
	public void theGpsWatchMakesTheMapShowItsDialogOnce() throws Exception {
		AppTestSupport.signIn("Lu Gps");
		LocationManager locations = (LocationManager) AppTestSupport.context().getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, location counts as disabled. The map opens first and its dialog
		// count is taken as the baseline, so only dialogs caused by the service are counted.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		org.robolectric.android.controller.ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
		int shown = ShadowAlertDialog.getShownDialogs().size();

		ServiceController<GpsActiveService> service = Robolectric.buildService(GpsActiveService.class).create()
				.startCommand(0, 1);
		AppTestSupport.await("the dialog", () -> ShadowAlertDialog.getShownDialogs().size() == shown + 1);
		// A second check, with the looper idled, must leave the count at baseline plus one: the
		// dialog is shown once.
		service.get().checkGpsEnabled();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(shown + 1, ShadowAlertDialog.getShownDialogs().size());
		service.destroy();
		map.destroy();
	}

	@Test
	public void onBootTheNearbyAlertsStartUnlessRunning() {
		Context context = AppTestSupport.context();
		// The boot broadcast must start NotificationService. getNextStartedService also removes
		// that start from the queue, so the assertNull below sees only what the second broadcast
		// started.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(context, NotificationService.class);
		// The service is now reported as running, so the second broadcast must start nothing.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
