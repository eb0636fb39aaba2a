/*
 * Helpers shared by the Robolectric screen tests: they open the app's database, step the main
 * looper while background threads run in real time, post forms to the test server, place the
 * device and sign in a freshly registered user. signIn chains newPictureLoader, newEmail, post and
 * signApp before it builds the login screen. saveProfilePicture needs installGallery to set
 * GalleryProvider.path before the gallery is queried. awaitPicture combines await with shownColor,
 * which reads the centre pixel of the drawable a view holds.
 */
package com.garsator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.garsator.crop.CropImage;
import com.garsator.dao.DaoMaster;
import com.garsator.dao.DaoSession;
import com.garsator.dao.UpgradingOpenHelper;
import com.garsator.prefs.UserPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests share: waiting for the server stand-in, a signed-in user and a position. */
final class AppTestSupport {

	/** The seed data's centre; every seed dealer lies within about 5 km of it. */
	static final double LAT = 12.9716;
	static final double LNG = 77.5946;

	/** The colours of the stand-in's pictures (stubs/server/backend/uploads). */
	static final int LOGO = 0xFFF57C00;
	static final int PICTURE = 0xFF00897B;
	static final int COUPON = 0xFF8E24AA;

	/**
	 * Counts the e-mail addresses made so far. Only newEmail changes it, under the class lock, so
	 * two calls never share a number even when their nanoTime values are equal.
	 */
	private static int users;

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Gives the installed app the signature that a device's package manager reports for it. */
	static void signApp() {
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3, 4 }) };
	}

	/** Runs a query on the app's database, opened as the app opens it. */
	static <T> T db(Function<DaoSession, T> query) {
		// Uses the same database name and helper class as the app, so a query sees the rows the
		// app wrote. The helper is closed even when the query throws.
		UpgradingOpenHelper helper = new UpgradingOpenHelper(context(), "discountbook-db", null);
		try {
			return query.apply(new DaoMaster(helper.getWritableDatabase("secret-key")).newSession());
		} finally {
			helper.close();
		}
	}

	/** Runs the main looper, with real time passing for the other threads, until the condition holds. */
	static void await(String what, Callable<Boolean> condition) throws Exception {
		// Allows thirty seconds of wall time; a condition that is already true returns at once,
		// without idling the looper.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// Each round moves the main looper's clock 50 ms and runs whatever became due. It then
			// sleeps 20 ms of real time so the network and picture threads make progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** A POST to the server stand-in, as a person using another device would cause; returns the reply. */
	static JsonObject post(String script, String... keyValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// Arguments alternate key and value: ("name", "A B") gives name=A+B. Only values are
		// URL-encoded, and an odd count fails with ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("https://service.example/android/" + script + ".php")
				.openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The \A delimiter reads the whole reply as one token. An empty reply, or one that is
			// not a JSON object, throws.
			return new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject();
		}
	}

	/** A new e-mail address for each user the tests register. */
	static synchronized String newEmail() {
		return "user" + System.nanoTime() + "-" + (++users) + "@test.example";
	}

	/** Places the device at the given position, with GPS on. */
	static void placeDevice(double lat, double lng) {
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// GpsTracker's constructor asks only enabled providers for their last known fix, so GPS
		// must be on for this position to be seen.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/**
	 * Lets the app make its Ion anew, as a new app process would. Ion is kept from test to test in
	 * one Robolectric sandbox and hands each finished picture to the main looper, which Robolectric
	 * empties after each test: a picture still loading when a test ends would stay pending there and
	 * hold every later load of the same picture.
	 */
	private static void newPictureLoader() throws Exception {
		// Empties Ion's static map of instances by reflection, so the next request for Ion builds
		// a new one. If the field is missing, the test fails with NoSuchFieldException.
		Field instances = Ion.class.getDeclaredField("instances");
		instances.setAccessible(true);
		((Map<?, ?>) instances.get(null)).clear();
	}

	/**
	 * Registers a user with the server stand-in, saves them as the login screen does, and lets the
	 * login screen download the data; returns the map's intent, which the login screen starts.
	 */
	static Intent signIn(String name) throws Exception {
		newPictureLoader();
		String email = newEmail();
		JsonObject user = post("register", "name", name, "email", email, "mobile", "9845000000", "image", "",
				"password", "secret1", "deviceid", "device");
		// The register reply carries the new user in details[0], and its id is what saveUser
		// stores as the user id.
		String id = user.getAsJsonArray("details").get(0).getAsJsonObject().get("id").getAsString();
		UserPreferences.saveUser(context(), id, name, email, "", true, true);
		signApp();
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final Intent[] started = new Intent[1];
		// Polls until the login screen starts another activity. getNextStartedActivity removes the
		// intent it returns, so the intent is kept in the one-element array that the callback can
		// write.
		await("the first download", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = shadowOf(login).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** The answer of the device's gallery when the user picks its picture. */
	static final Intent GALLERY_PICK = new Intent().setData(Uri.parse("content://media/external/images/media/1"));

	/** Puts a 300 x 200 picture in the device's gallery. */
	static void installGallery() throws Exception {
		// Writes a blank 300 x 200 bitmap as a JPEG at quality 90 into the app's cache directory.
		File picture = new File(context().getCacheDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Set before the provider is registered, because every query hands back this static path.
		GalleryProvider.path = picture.getAbsolutePath();
		// Registered under the authority media, so GALLERY_PICK's content URI reaches this
		// provider.
		Robolectric.setupContentProvider(GalleryProvider.class, "media");
	}

	/**
	 * Saves a cropped gallery picture on the profile screen, as the user does; returns the intent of
	 * the upload service that the save starts.
	 */
	static Intent saveProfilePicture() throws Exception {
		installGallery();
		final EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		// Forgets services started while the screen was set up, so the service found later comes
		// from the save.
		shadowOf(profile).clearStartedServices();
		profile.findViewById(R.id.userImage).performClick();
		// The first item of the dialog that the picture tap opens starts the pick activity read
		// just below.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		// Feeding the gallery answer back makes the profile screen start the crop screen, and that
		// intent is used to build it.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, GALLERY_PICK);
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		cropScreen.findViewById(R.id.save).performClick();
		// The crop screen's own result, set by its save button, goes back to the profile screen as
		// the crop answer.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
		profile.findViewById(R.id.save).performClick();
		final Intent[] upload = new Intent[1];
		// The upload service may start after the click returns, so it is polled for.
		await("the upload service", () -> (upload[0] = shadowOf(profile).getNextStartedService()) != null);
		return upload[0];
	}

	/** The colour at the centre of the picture that the view shows, drawn as a frame draws it. */
	static int shownColor(ImageView view) {
		Drawable shown = view.getDrawable();
		if (shown == null) {
			// 0 is fully transparent while the colour constants are opaque, so an empty view never
			// matches and awaitPicture keeps waiting.
			return 0;
		}
		Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		Rect bounds = shown.copyBounds();
		// The drawable is drawn at 16 x 16 and its bounds are restored afterwards, so the view's
		// own drawing is unchanged; pixel (8, 8) is the centre.
		shown.setBounds(0, 0, 16, 16);
		shown.draw(new Canvas(frame));
		shown.setBounds(bounds);
		return frame.getPixel(8, 8);
	}

	/** Waits until the view shows a picture of the given colour (Ion loads pictures in the background). */
	static void awaitPicture(String what, ImageView view, int color) throws Exception {
		await(what, () -> shownColor(view) == color);
	}

	/** The device's picture gallery: one picture, at the path the test gives. */
	public static class GalleryProvider extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any query, whatever its URI or projection, gets one row whose _data column holds the
			// path.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
