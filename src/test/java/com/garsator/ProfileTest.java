/*
 * Robolectric tests of EditProfileActivity, each run after signIn() has placed the device and
 * signed a user in. A test opens a fresh screen with open(), works its views and then checks
 * preferences, database rows read through AppTestSupport.db, toasts and started services.
 * Asynchronous results are polled with AppTestSupport.await instead of being asserted at once.
 * Picture uploads run UploadProfilePicService from the intent that saveProfilePicture returns, and
 * served() asks the server for the stored file.
 */
package com.garsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garsator.model.Subscription;
import com.garsator.network.ApiRequest;
import com.garsator.prefs.PrefsHelper;
import com.garsator.prefs.UserPreferences;
import com.garsator.service.NotificationService;
import com.garsator.service.UploadProfilePicService;
import com.garsator.util.AppUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private long userId;

	@Before
	public void signIn() throws Exception {
		AppTestSupport.placeDevice(AppTestSupport.LAT, AppTestSupport.LNG);
		AppTestSupport.signIn("hal lane");
		// The id is stored as text, and parseLong throws when sign-in left none, so every test
		// would fail in setup; subscribe() puts this id on its rows.
		userId = Long.parseLong(UserPreferences.getUserId(AppTestSupport.context()));
	}

	private static EditProfileActivity open() {
		// setup() takes the activity through create, start and resume, so its views show the
		// stored data. Each call gives a new activity, which is why the subscription test reopens
		// the screen after every change.
		return Robolectric.buildActivity(EditProfileActivity.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aNewNameIsSavedAndShownInTheProfileAndTheMapDrawer() throws Exception {
		EditProfileActivity profile = open();
		((EditText) profile.findViewById(R.id.name)).setText("hal newname");
		profile.findViewById(R.id.save).performClick();
		// Saving finishes asynchronously, so the test polls until the stored name changes and only
		// then reads the field.
		AppTestSupport.await("the saved name", () -> "hal newname".equals(UserPreferences.getUserName(profile)));
		assertEquals("hal newname", text(profile, R.id.name));
		org.robolectric.android.controller.ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
		// The drawer must show the saved name with each word capitalised.
		assertEquals("Hal Newname", text(map.get(), R.id.userName));
		map.destroy();
	}

	@Test
	public void aCroppedPictureIsUploadedAndServedUnderItsName() throws Exception {
		Intent upload = AppTestSupport.saveProfilePicture();
		assertEquals(UploadProfilePicService.class.getName(), upload.getComponent().getClassName());
		final String name = UserPreferences.getUserImage(AppTestSupport.context());
		// The stored name must be user, then digits, then .jpg, as in user42.jpg; it is also the
		// assertion message, so a mismatch shows it.
		assertTrue(name, name.matches("user\\d+\\.jpg"));

		Robolectric.buildService(UploadProfilePicService.class, upload).create().startCommand(0, 1);
		AppTestSupport.await("the picture", () -> served(name) == 200);
		// An unknown name must give 404, so the 200 above comes from the uploaded file.
		assertEquals(404, served("nobody.jpg"));
	}

	@Test
	public void anUploadThatReachesNoServerLeavesThePicturePending() throws Exception {
		Intent upload = AppTestSupport.saveProfilePicture();
		// Only create() runs here, so the uploader field can be replaced before startCommand
		// begins the upload.
		ServiceController<UploadProfilePicService> service = Robolectric.buildService(UploadProfilePicService.class, upload)
				.create();
		// Nothing listens on this port of the server's host, so the request fails.
		ReflectionHelpers.setField(service.get(), "uploader",
				new ApiRequest(service.get(), "https://service.example:9/android/upload_image.php"));
		service.startCommand(0, 1);
		AppTestSupport.await("the failed upload", () -> shadowOf(service.get()).isStoppedBySelf());
		// After the failed attempt the stored image path is still non-empty.
		assertTrue(PrefsHelper.getImagePath(service.get()).length() > 0);
	}

	/**
	 * Returns the server's HTTP status for the named upload; on 200 the body must also begin with
	 * 0xFF 0xD8, the JPEG start-of-image marker.
	 */
	private static int served(String name) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("https://service.example/uploads/app_user/" + name)
				.openConnection();
		int code = connection.getResponseCode();
		if (code == 200) {
			try (InputStream in = connection.getInputStream()) {
				assertEquals(0xFF, in.read());
				assertEquals(0xD8, in.read());
			}
		}
		return code;
	}

	@Test
	public void anEmptyNameWithoutANewPictureSendsNothing() {
		EditProfileActivity profile = open();
		((EditText) profile.findViewById(R.id.name)).setText("");
		profile.findViewById(R.id.save).performClick();
		// The empty name is refused with a toast before anything is submitted: isSubmitting stays
		// false and the stored name keeps its sign-in value.
		assertEquals("Please Enter The Name", ShadowToast.getTextOfLatestToast());
		assertTrue(!profile.isSubmitting);
		assertEquals("hal lane", UserPreferences.getUserName(profile));
	}

	@Test
	public void theNotificationSwitchStartsAndStopsTheNearbyAlerts() {
		EditProfileActivity profile = open();
		// The switch starts on: the first click turns the alerts off, and the second turns them on
		// and starts NotificationService.
		profile.findViewById(R.id.notification).performClick();
		assertTrue(!UserPreferences.isNotificationEnabled(profile));
		profile.findViewById(R.id.notification).performClick();
		assertTrue(UserPreferences.isNotificationEnabled(profile));
		assertEquals(NotificationService.class.getName(), shadowOf(profile).getNextStartedService().getComponent().getClassName());
	}

	private void subscribe(long offsetMs) {
		// The end time is now plus offsetMs in the stored text format, so -86400000 gives one day
		// ago and 86400000 * 40 gives forty days ahead.
		final Subscription subscription = new Subscription(3L, userId, 8L, "2026-01-01 00:00:00",
				AppUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() + offsetMs)), 0L);
		AppTestSupport.db(s -> s.getSubscriptionDao().insertOrReplace(subscription));
	}

	@Test
	public void theSubscriptionLineTellsTheState() {
		// With no row the line reports no subscription, after an end a day ago it reports expiry,
		// and after an end forty days ahead it shows that date in MMMM dd, yyyy form, recomputed
		// here the same way.
		assertEquals("Not Yet Subscribed", text(open(), R.id.subscription_end));
		subscribe(-86400000L);
		assertEquals("Subscription Expired", text(open(), R.id.subscription_end));
		subscribe(86400000L * 40);
		String expected = "Subscription Ends on "
				+ AppUtil.formatDate("MMMM dd, yyyy", new Date(System.currentTimeMillis() + 86400000L * 40));
		assertEquals(expected, text(open(), R.id.subscription_end));
	}

	@Test
	public void aFreeCodeIsRefusedWithTheServersMessage() throws Exception {
		EditProfileActivity profile = open();
		profile.findViewById(R.id.use_code).performClick();
		((EditText) profile.findViewById(R.id.dealerCodeEdittext)).setText("FREE2026");
		profile.findViewById(R.id.apply_code).performClick();
		// The refusal arrives asynchronously, so the test waits for any toast, then requires the
		// server's message, no stored subscription, an unchanged line and no other screen opened.
		AppTestSupport.await("the answer", () -> ShadowToast.getLatestToast() != null);
		assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
		assertTrue(AppTestSupport.db(s -> s.getSubscriptionDao().queryBuilder().list()).isEmpty());
		assertEquals("Not Yet Subscribed", text(profile, R.id.subscription_end));
		assertNull(shadowOf(profile).getNextStartedActivity());
	}
}
