/*
 * Drives LoginActivity under Robolectric through the splash, email registration and login, a
 * failed login, Google and Facebook sign-in, the shortcut for an already saved user, and a cropped
 * registration photo. Each test gets a fresh activity from start(), which calls
 * AppTestSupport.signApp before building the activity and then runs three seconds of main-looper
 * time before any view is touched. Steps that need the network are followed with
 * AppTestSupport.await, using conditions on toasts, started intents or saved preferences. The
 * social tests share the two stub.account system properties set by account(), and signOutAccount
 * clears them after every test.
 */
package com.garsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garsator.crop.CropImage;
import com.garsator.model.Category;

import com.garsator.prefs.UserPreferences;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity start() {
		AppTestSupport.signApp();
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		// Runs any main-looper work delayed by up to three seconds during setup, so the panels the
		// first test checks have already switched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return controller.get();
	}

	/**
	 * Sets the text directly, with no key events; it throws ClassCastException if id names a view
	 * that is not an EditText.
	 */
	private static void type(LoginActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void theSplashGivesWayToTheSocialPanel() {
		LoginActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomLay).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.socialLay).getVisibility());
		// The email form is INVISIBLE rather than GONE, so it keeps its place in the layout while
		// hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.loginLay).getVisibility());
	}

	@Test
	public void aRegisteredUserLogsInByEmailAndTheDataIsDownloaded() throws Exception {
		final LoginActivity activity = start();
		// The email panel is opened first and the register form second, because the register
		// button is clicked from within the email panel.
		activity.findViewById(R.id.use_email).performClick();
		activity.findViewById(R.id.to_register).performClick();
		// A fresh address for each run keeps this registration from meeting an account made by an
		// earlier test.
		String email = AppTestSupport.newEmail();
		type(activity, R.id.name, "Ann Lee");
		type(activity, R.id.email, email);
		type(activity, R.id.passwordR, "secret1");
		type(activity, R.id.phone, "9845012345");
		activity.findViewById(R.id.sign_up).performClick();
		// Success is recognised only by this exact toast sentence, so any change in its wording
		// breaks the wait.
		AppTestSupport.await("the registration", () -> "Verification Mail Sent Check email To verify".equals(ShadowToast.getTextOfLatestToast()));

		// The login form is then filled with the email and password that were just registered.
		activity.findViewById(R.id.to_login).performClick();
		type(activity, R.id.username, email);
		type(activity, R.id.password, "secret1");
		activity.findViewById(R.id.login).performClick();
		// A one-element array lets the lambda keep the intent it pops, because
		// getNextStartedActivity removes the intent on each call.
		final Intent[] started = new Intent[1];
		AppTestSupport.await("the map", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);

		assertEquals(MapActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals("Ann Lee", UserPreferences.getUserName(activity));
		assertEquals(email, UserPreferences.getUserEmail(activity));
		// Twelve locally stored dealers show that the download after login has finished.
		assertEquals(12, (int) AppTestSupport.db(s -> s.getDealerDao().queryBuilder().list().size()));
	}

	@Test
	public void emptyLoginFieldsShowErrorsAndSendNothing() {
		LoginActivity activity = start();
		activity.findViewById(R.id.use_email).performClick();
		activity.findViewById(R.id.login).performClick();
		// Five seconds of idling gives any queued request time to show a toast or start an
		// activity, so the null checks below have meaning.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("Please enter Email address", ((EditText) activity.findViewById(R.id.username)).getError().toString());
		assertEquals("Enter Password", ((EditText) activity.findViewById(R.id.password)).getError().toString());
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		String email = AppTestSupport.newEmail();
		// The account is registered straight through AppTestSupport.post with password right1
		// before the activity exists, so the later login with wrong1 must be rejected.
		AppTestSupport.post("register", "name", "Bo", "email", email, "mobile", "9845000000", "image", "",
				"password", "right1", "deviceid", "d");
		LoginActivity activity = start();
		activity.findViewById(R.id.use_email).performClick();
		type(activity, R.id.username, email);
		type(activity, R.id.password, "wrong1");
		activity.findViewById(R.id.login).performClick();
		AppTestSupport.await("the answer", () -> ShadowToast.getLatestToast() != null);
		assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
		// An empty user id shows that nothing about the session was saved after the rejection.
		assertEquals("", UserPreferences.getUserId(activity));
	}

	/**
	 * Shared by both social tests. Each poll pops one started intent, and the wait ends only on a
	 * MapActivity intent, so any other intents started first are passed over.
	 */
	private static void assertMapOpensAfterSocialLogin(final LoginActivity activity, String email) throws Exception {
		final Intent[] started = new Intent[1];
		AppTestSupport.await("the map", () -> {
			started[0] = shadowOf(activity).getNextStartedActivity();
			return started[0] != null && started[0].getComponent().getClassName().equals(MapActivity.class.getName());
		});
		assertEquals(email, UserPreferences.getUserEmail(activity));
		assertEquals("Cara Diaz", UserPreferences.getUserName(activity));
		assertEquals(12, (int) AppTestSupport.db(s -> s.getDealerDao().queryBuilder().list().size()));
	}

	/**
	 * Puts the expected name and a fresh email into the stub.account system properties and returns
	 * the email for the later check.
	 */
	private static String account() {
		String email = AppTestSupport.newEmail();
		System.setProperty("stub.account.name", "Cara Diaz");
		System.setProperty("stub.account.email", email);
		return email;
	}

	/**
	 * System properties belong to the whole JVM, so they are cleared after every test to keep one
	 * test's account out of the next.
	 */
	@org.junit.After
	public void signOutAccount() {
		System.clearProperty("stub.account.name");
		System.clearProperty("stub.account.email");
	}

	@Test
	public void googleSignInLogsInWithTheAccount() throws Exception {
		String email = account();
		LoginActivity activity = start();
		activity.findViewById(R.id.sign_in_button).performClick();
		// The Google button starts an activity for result; its intent is run as SignInActivity,
		// and that activity's result code is sent back with no data intent.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity resolution = Robolectric.buildActivity(com.google.android.gms.common.SignInActivity.class, chooser).setup().get();
		shadowOf(activity).receiveResult(chooser, shadowOf(resolution).getResultCode(), null);
		assertMapOpensAfterSocialLogin(activity, email);
	}

	@Test
	public void facebookSignInLogsInWithTheAccount() throws Exception {
		String email = account();
		LoginActivity activity = start();
		// A click alone has to reach the map here, because there is no result round trip to feed
		// back.
		activity.findViewById(R.id.facelogin).performClick();
		assertMapOpensAfterSocialLogin(activity, email);
	}

	@Test
	public void aFailedFacebookPictureRequestHidesTheLoading() {
		LoginActivity activity = start();
		activity.showLoading(true, "Fetching User Info");
		// The Response is built through its constructor by reflection with a null GraphObject,
		// which gives the callback a reply that carries no user data.
		Response failed = ReflectionHelpers.callConstructor(Response.class, ClassParameter.from(GraphObject.class, null));
		// The picture callback wraps a user-info callback bound to this activity, and completing
		// it with the empty reply must hide the loading view shown above.
		new FacebookPictureCallback(new FacebookUserInfoCallback(activity)).onCompleted(failed);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void aSignedInUserWithDataGoesToTheMapWithoutADownload() throws Exception {
		// A saved user and one stored category are the preconditions under which start() must go
		// straight to the map.
		UserPreferences.saveUser(AppTestSupport.context(), "42", "Dan", "dan@test.example", "", true, true);
		AppTestSupport.db(s -> s.getCategoryDao().insertOrReplace(new Category(7L, "food", "e53935", "ffffff", "", "", 1L)));
		LoginActivity activity = start();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// No dealers are stored, which shows that this path skipped the download.
		assertEquals(0, (int) AppTestSupport.db(s -> s.getDealerDao().queryBuilder().list().size()));
	}

	@Test
	public void aRegistrationPhotoFromTheGalleryIsCroppedAndShown() throws Exception {
		AppTestSupport.installGallery();
		LoginActivity activity = start();
		activity.findViewById(R.id.use_email).performClick();
		activity.findViewById(R.id.to_register).performClick();
		activity.findViewById(R.id.userImage).performClick();
		// Item 0 of the photo chooser dialog is the gallery choice, as the ACTION_PICK assertion
		// below confirms.
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(chooser).clickOnItem(0);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// GALLERY_PICK is returned as the pick's result data, and that leads the activity to start
		// the crop screen.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, AppTestSupport.GALLERY_PICK);

		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// The crop screen is run for real, and its save button has to set RESULT_OK and a result
		// intent that goes back to the login activity.
		CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		cropScreen.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.userImage)).getDrawable()).getBitmap();
		// The bitmap shown after cropping is 200 by 200 pixels.
		assertEquals(200, shown.getWidth());
		assertEquals(200, shown.getHeight());
	}
}
