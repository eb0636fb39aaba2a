/*
 * Runs the entry screen: a splash, then panels for email/password login, registration with an
 * optional cropped photo, and Facebook or Google+ sign-in. onCreate builds the views, the three
 * ApiRequest objects and the Google API client, then starts a splash timer; stopSplash leads to
 * showLoginOptions, which either goes straight to loadDealers for a stored user or reveals the
 * sign-in panels. Every sign-in button first checks regId and, while it is empty, routes through
 * registerGcm with an action code. Every sign-in path ends in an ApiRequest whose callback object
 * receives this activity. loadDealers either opens MapActivity at once when the encrypted local
 * database already holds categories, or fetches dealers through Retrofit. The three panel flags,
 * regId and isLoggingIn are shared state that the click handlers, lifecycle callbacks and helper
 * classes all read and change.
 */
package com.garsator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.garsator.crop.CropImage;
import com.garsator.dao.CategoryDao;
import com.garsator.dao.CouponDao;
import com.garsator.dao.CouponUsedDao;
import com.garsator.dao.DaoMaster;
import com.garsator.dao.DaoSession;
import com.garsator.dao.DealerDao;
import com.garsator.dao.RatingDao;
import com.garsator.dao.SubCategoryDao;
import com.garsator.dao.SubscriptionDao;
import com.garsator.dao.UpgradingOpenHelper;
import com.garsator.gcm.GcmHelper;
import com.garsator.model.Category;
import com.garsator.model.Coupon;
import com.garsator.model.CouponUsed;
import com.garsator.model.Dealer;
import com.garsator.model.Rating;
import com.garsator.model.SubCategory;
import com.garsator.model.Subscription;
import com.garsator.network.ApiRequest;
import com.garsator.prefs.UserPreferences;
import com.garsator.response.DealerResponse;
import com.garsator.util.FacebookPermissions;
import com.garsator.util.FontHelper;
import com.garsator.util.InputValidator;
import com.garsator.util.Logger;
import com.garsator.util.NetworkChecker;
import com.garsator.util.ToastUtil;
import com.garsator.util.ViewCleaner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Implements the GoogleApiClient callbacks, so the Plus client built in onCreate reports connect,
 * failure and suspend events to this activity.
 */
public class LoginActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Retrofit service sent as a form-encoded POST with the user id and GCM id; the response
	 * arrives asynchronously in the given callback, which loadDealers sets to dealerCallback.
	 */
	public interface GetDealerService {
		@FormUrlEncoded
		@POST("/getSomeDealers.php")
		void getData(@Field("user_id") String userId, @Field("gcm") String gcm, Callback<DealerResponse> callback);
	}

	/**
	 * onDestroy empties these lists and ignores any exception thrown while doing so, including
	 * when a list was never set.
	 */
	List<Coupon> coupons;
	List<CouponUsed> couponsUsed;
	List<Subscription> subscriptions;
	List<Category> categories;
	List<SubCategory> subCategories;

	/**
	 * Valid only between openDatabase and closeDatabase; each open call builds a fresh helper,
	 * database and session.
	 */
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase database;

	/**
	 * Replaced on every openDatabase call; after closeDatabase they belong to a closed session.
	 */
	DealerDao dealerDao;
	RatingDao ratingDao;
	CouponDao couponDao;
	CouponUsedDao couponUsedDao;
	SubscriptionDao subscriptionDao;
	CategoryDao categoryDao;
	SubCategoryDao subCategoryDao;

	private String loginUrl;
	private String registerUrl;

	/**
	 * Built once in onCreate and reused; every login or register call replaces the params and
	 * callback before execute.
	 */
	private ApiRequest loginRequest;
	private ApiRequest registerRequest;

	GoogleCloudMessaging gcmClient;

	private LoginButton facebookLoginButton;
	private UiLifecycleHelper uiLifecycleHelper;

	LinearLayout loginLayout;
	LinearLayout registerLayout;
	LinearLayout socialLayout;

	private Animation slideOutAnimation;
	private Animation slideInAnimation;

	EditText emailField;
	EditText passwordField;
	EditText nameField;
	EditText emailRegField;
	EditText passwordRegField;
	EditText phoneField;
	ImageView userImageView;

	private String socialUrl;
	private ApiRequest socialRequest;

	private GoogleApiClient googleApiClient;
	/**
	 * True while a Play services resolution activity (request code 0) is open; while it is set,
	 * onConnectionFailed keeps the stored result instead of replacing it.
	 */
	private boolean resolving;
	/**
	 * Set when the user asks for Google sign-in; onConnectionFailed starts a resolution only while
	 * this is true, so the automatic connect from onStart shows no UI on its own.
	 */
	private boolean connectRequested;
	/**
	 * Latest failure reported by the Google client; resolveSignInError uses it to start the
	 * account resolution.
	 */
	private ConnectionResult connectionResult;
	private SignInButton googleSignInButton;

	String filterLabel;

	UpgradingOpenHelper dbHelper;

	TextView signInTextView;
	LoginDataSyncTask dealerTask;

	private LinearLayout loadingLayout;
	private TextView loadingMessage;
	RelativeLayout mainLayout;

	private Handler handler;
	private Runnable splashRunnable;
	RelativeLayout bottomLayout;
	ImageView logoView;
	RelativeLayout imageLayout;
	private Animation topAppearAnimation;
	private Animation topDisappearAnimation;
	/**
	 * Makes sure the sign-in panels slide in only once, even if showLoginOptions runs again.
	 */
	private boolean bottomShown;

	List<Dealer> dealers;
	List<Rating> ratings;

	Context context;

	/**
	 * Zero means the panel height has not been measured yet; slideToTop fills it in on first use.
	 */
	private int slideDistance;

	boolean isPending;

	int registerAttempts;

	boolean hasAccount;

	boolean isLoading;

	/**
	 * An empty string means no GCM registration id is held yet; the Go* handlers and
	 * goFacebook/goGoogle then call registerGcm instead of signing in directly.
	 */
	String regId;

	String deviceToken;

	/**
	 * Drawable ids shown at the right edge of a field after validation: the correct icon on valid
	 * input, the wrong icon on invalid input.
	 */
	int correctIcon;

	int wrongIcon;

	/**
	 * At most one of the login and register flags is true at a time; when both are false the
	 * social panel is the one on screen. togglePanels and onBackPressed keep this in step with the
	 * animations.
	 */
	boolean loginPanelShown;

	boolean registerPanelShown;

	boolean socialPanelOpen;

	/**
	 * Stays empty until the crop screen returns a path; register sends an image name only when
	 * this is non-empty.
	 */
	String imagePath;

	/**
	 * Stops checkUserLogin from sending a second social login while one is in flight; openMap
	 * resets it.
	 */
	boolean isLoggingIn;

	String userName;

	String userEmail;

	String userImageUrl;

	/**
	 * onStart connects the Google client on every start, so onConnected reads the profile only
	 * after the user has pressed the Google button.
	 */
	private boolean googleLoginRequested;

	String lastMessage;

	private Session.StatusCallback sessionCallback;

	private FacebookDialog.Callback dialogCallback;

	// number of retries while fetching the Google+ profile
	int loginAttempts;

	View.OnFocusChangeListener focusListener;

	private Animation.AnimationListener animationListener;

	private Callback<DealerResponse> dealerCallback;

	private TextWatcher textWatcher;

	/**
	 * Runs before onCreate, so it sets only plain fields and builds the listener helpers, each
	 * given this activity; views are not available yet. context is the activity itself, so dialogs
	 * and toasts use it.
	 */
	public LoginActivity() {
		context = this;
		slideDistance = 0;
		isPending = false;
		registerAttempts = 0;
		hasAccount = false;
		isLoading = false;
		regId = "";
		deviceToken = "";

		correctIcon = R.drawable.correct_sm;
		wrongIcon = R.drawable.wrong_sm;

		loginPanelShown = false;
		registerPanelShown = false;

		socialPanelOpen = false;

		imagePath = "";
		isLoggingIn = false;

		userName = "";
		userEmail = "";
		userImageUrl = "";
		googleLoginRequested = false;

		lastMessage = "";

		sessionCallback = new FacebookSessionCallback(this);

		dialogCallback = new LoginFacebookDialogCallback(this);

		loginAttempts = 0;

		focusListener = new LoginFieldFocusListener(this);

		animationListener = new LoginViewAnimationListener(this);

		dealerCallback = new LoginRetrofitCallback(this);

		textWatcher = new RegistrationTextWatcher(this);
	}

	/**
	 * Three cases. Login showing: slide login out and register in. Register showing: slide
	 * register out and login in. Neither showing (social panel up): slide social out and login in,
	 * and clear socialPanelOpen so the next back press slides the social panel back.
	 */
	private void togglePanels() {
		if (loginPanelShown) {
			loginLayout.setVisibility(View.VISIBLE);
			registerLayout.setVisibility(View.VISIBLE);
			socialLayout.setVisibility(View.INVISIBLE);
			loginPanelShown = false;
			registerPanelShown = true;
			registerLayout.startAnimation(slideInAnimation);
			loginLayout.startAnimation(slideOutAnimation);
		} else if (registerPanelShown) {
			loginLayout.setVisibility(View.VISIBLE);
			registerLayout.setVisibility(View.VISIBLE);
			socialLayout.setVisibility(View.INVISIBLE);
			loginPanelShown = true;
			registerPanelShown = false;
			registerLayout.startAnimation(slideOutAnimation);
			loginLayout.startAnimation(slideInAnimation);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			registerLayout.setVisibility(View.INVISIBLE);
			socialLayout.setVisibility(View.VISIBLE);
			loginPanelShown = true;
			registerPanelShown = false;
			socialPanelOpen = false;
			socialLayout.startAnimation(slideOutAnimation);
			loginLayout.startAnimation(slideInAnimation);
		}
	}

	// fetches a GCM registration id, then continues with the given action
	private void registerGcm(int action) {
		// Action codes in use: 0 from onCreate, 1 sign-up, 2 email login, 3 Google, 4 Facebook.
		new GcmRegistrationTask(this, action).execute(new Void[0]);
	}

	/**
	 * A null exception fails both instanceof tests and takes the first branch, which does nothing,
	 * even for a token update. Only a cancel or authorization error shows the dialog.
	 * Independently of that, any open session turns on the loading overlay.
	 */
	final void onSessionStateChange(Session session, SessionState state, Exception exception) {
		Log.e(TAG, "e : " + exception);
		if (!(exception instanceof FacebookOperationCanceledException) && !(exception instanceof FacebookAuthorizationException)) {
			if (state == SessionState.OPENED_TOKEN_UPDATED) {
			}
		} else {
			new AlertDialog.Builder(context).setTitle(R.string.cancelled)
					.setMessage(R.string.com_facebook_loginview_cancel_action)
					.setPositiveButton(R.string.ok, null).show();
		}
		if (session.isOpened()) {
			Log.e(TAG, "OPened");
			showLoading(true, "Logging In");
		}
	}

	/**
	 * Request code 3 returns the crop result to onActivityResult. The aspect values 2 by 2 ask for
	 * a square crop, and the output always goes to the single file from getCropSavePath.
	 */
	private void startCrop(String path) {
		String savePath = getCropSavePath();
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", path);
		intent.putExtra("image_save_path", savePath);
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);
		startActivityForResult(intent, 3);
	}

	/**
	 * The message is set even when hiding; callers pass an empty string to clear it.
	 */
	final void showLoading(boolean show, String message) {
		if (show) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.INVISIBLE);
		}
		loadingMessage.setText(message);
	}

	/**
	 * Two passes: first read only the bounds, then decode with a power-of-two sample size.
	 * Example, 1600x1200: size 1 gives 800/600 per side, both at least 200, so the size becomes 2;
	 * then 400/300, so 4; then 200/150, and the height fails, so it stops at 4 and decodes to
	 * 400x300. Returns null if the file cannot be read.
	 */
	private Bitmap decodeSampledBitmap(String path) {
		int sampleSize = 1;
		Bitmap bitmap = null;
		File file = new File(path);
		try {
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(file);
			BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
			boundsStream.close();
			// halve the size while both sides stay at least 200 px
			for (; boundsOptions.outWidth / sampleSize / 2 >= 200 && boundsOptions.outHeight / sampleSize / 2 >= 200; sampleSize *= 2) {
			}
			// A new stream is opened because the bounds pass has already consumed and closed the
			// first one.
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = sampleSize;
			FileInputStream imageStream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(imageStream, null, decodeOptions);
			imageStream.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Request code 0 ties the resolution to the first branch of onActivityResult. If the intent
	 * cannot be sent, the flag is cleared and the client reconnects so a fresh failure result
	 * arrives.
	 */
	private void resolveSignInError() {
		if (connectionResult != null && connectionResult.hasResolution()) {
			try {
				resolving = true;
				connectionResult.startResolutionForResult(this, 0);
			} catch (IntentSender.SendIntentException e) {
				resolving = false;
				googleApiClient.connect();
				e.printStackTrace();
			}
		}
	}

	/**
	 * When the client is idle, marks the request and resolves the stored failure; onConnected then
	 * follows. When the client is already connecting or connected, it instead signs out and hides
	 * the overlay, so that tap does not start a sign-in.
	 */
	private void signInWithGplus() {
		Log.e(TAG, "signInWithGplus : isConnecting : " + googleApiClient.isConnecting() + ", isConnected : " + googleApiClient.isConnected());
		if (!googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
			Log.e(TAG, "signInWithGplus INSide : isConnecting : " + googleApiClient.isConnecting() + ", isConnected : "
					+ googleApiClient.isConnected());
			connectRequested = true;
			resolveSignInError();
		} else {
			Log.e(TAG, "signInWithGplus : is connected ");
			signOutFromGplus();
			showLoading(false, "");
		}
	}

	/**
	 * Allows up to three retries through loginAttempts. Example: a null person raises the count
	 * from 0 to 1, then signs out and starts sign-in again, and so on; once the count reaches 3,
	 * the next call shows a failure toast instead. On success the count returns to 0 and goGoogle
	 * runs before signing out, since it only needs the fields filled here.
	 */
	private void getProfileInformation() {
		try {
			if (loginAttempts != 3) {
				if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
					Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
					Person.Name name = currentPerson.getName();
					String imageUrl = currentPerson.getImage().getUrl();
					String profileUrl = currentPerson.getUrl();
					String id = currentPerson.getId();
					userEmail = Plus.AccountApi.getAccountName(googleApiClient);
					Log.e(TAG, "Id " + id + ", Name: " + name + ", plusProfile: " + profileUrl + ", email: " + userEmail + ", Image: "
							+ imageUrl);
					// replace the size suffix of the image url to get a larger picture
					userImageUrl = imageUrl.substring(0, imageUrl.length() - 2) + "400";
					String givenName = "";
					String familyName = "";
					if (name.hasGivenName()) {
						givenName = name.getGivenName();
						userName = givenName;
					}
					if (name.hasFamilyName()) {
						familyName = name.getFamilyName();
						userName = userName + " " + familyName;
					}
					// Gender codes 0 and 1 map to male and female, and any other value defaults to
					// male; the result is only logged.
					String gender;
					switch (currentPerson.getGender()) {
						case 0:
							gender = "male";
							break;
						case 1:
							gender = "female";
							break;
						default:
							gender = "male";
							break;
					}
					Log.e("", givenName + " " + familyName + " " + gender);
					loginAttempts = 0;
					goGoogle();
					signOutFromGplus();
				} else {
					Log.e(TAG, "Try login again");
					loginAttempts++;
					signOutFromGplus();
					signInWithGplus();
				}
			} else {
				showLoading(false, "");
				ToastUtil.show(context, "Login Failed Please try again later");
				signOutFromGplus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the default account means the next connect has to pick an account again instead of
	 * reusing this one.
	 */
	private void signOutFromGplus() {
		if (googleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(googleApiClient);
			googleApiClient.disconnect();
		}
	}

	/**
	 * Creates a folder named after the app on external storage if needed; each crop overwrites the
	 * same file name.
	 */
	private String getCropSavePath() {
		File directory = new File(Environment.getExternalStorageDirectory(),
				getString(R.string.app_name));
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return new File(directory, "cropImage.jpg").getAbsolutePath();
	}

	/**
	 * Closing and clearing the token means the next Facebook login has to authorize again; any
	 * exception is only printed.
	 */
	final void logoutFacebook() {
		try {
			Session activeSession = Session.getActiveSession();
			if (activeSession != null && activeSession.isOpened()) {
				Log.e(TAG, "logging out");
				activeSession.closeAndClearTokenInformation();
			} else {
				Log.e(TAG, "logging out : Seession not active");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects userName, userEmail and userImageUrl to be filled before this runs; without a
	 * network it hides the overlay and shows a toast instead of sending.
	 */
	void startFacebook() {
		Logger.debug(TAG, "Reg id : " + regId);
		Logger.debug(TAG, "Name : " + userName);
		Logger.debug(TAG, "Email : " + userEmail);
		Logger.debug(TAG, "Image : " + userImageUrl);
		if (new NetworkChecker(context).isConnected()) {
			checkUserLogin();
		} else {
			showLoading(false, "");
			ToastUtil.show(context, "Check internet Connection");
		}
	}

	/**
	 * Same steps as startFacebook; getProfileInformation fills the user fields before goGoogle
	 * reaches this.
	 */
	void startGoogle() {
		Log.e(TAG, "REACHED startGoogle");
		Logger.debug(TAG, "Reg id : " + regId);
		Logger.debug(TAG, "Name : " + userName);
		Logger.debug(TAG, "Email : " + userEmail);
		Logger.debug(TAG, "Image : " + userImageUrl);
		if (new NetworkChecker(context).isConnected()) {
			checkUserLogin();
		} else {
			showLoading(false, "");
			ToastUtil.show(context, "Check internet Connection");
		}
	}

	/**
	 * A social account is sent to the social login endpoint with empty mobile and password. The
	 * isLoggingIn guard drops repeat calls until openMap clears it.
	 */
	private void checkUserLogin() {
		Log.e(TAG, "REACHED checkUserLogin " + isLoggingIn);
		if (!isLoggingIn) {
			Log.e(TAG, "Start Login");
			isLoggingIn = true;
			String name = this.userName;
			String email = this.userEmail;
			String deviceId = GcmHelper.getDeviceId(context);
			Map<String, String> params = new HashMap<>();
			params.put("name", name);
			params.put("email", email);
			params.put("mobile", "");
			params.put("image", userImageUrl);
			params.put("password", "");
			params.put("deviceid", deviceId);
			socialRequest.setParams(params);
			socialRequest.setCallback(new LoginResponseCallback(this));
			socialRequest.execute();
		}
	}

	/**
	 * Sends the request only after validateLogin passes; SimpleLoginResponseCallback handles the
	 * result.
	 */
	final void login() {
		if (validateLogin()) {
			String email = emailField.getText().toString();
			String password = passwordField.getText().toString();
			String deviceId = GcmHelper.getDeviceId(context);
			Logger.debug(TAG, email);
			Map<String, String> params = new HashMap<>();
			params.put("email", email);
			params.put("password", password);
			params.put("deviceid", deviceId);
			loginRequest.setParams(params);
			loginRequest.setCallback(new SimpleLoginResponseCallback(this));
			loginRequest.execute();
		}
	}

	/**
	 * Both fields are always checked, so both errors can show at once. The result is true only
	 * when the password is non-empty and the email check also passed.
	 */
	private boolean validateLogin() {
		boolean valid = false;
		boolean emailValid = true;
		if (!InputValidator.isNotEmpty(emailField.getText().toString())) {
			Logger.debug("fname error", emailField.getText().toString());
			emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, wrongIcon, 0);
			emailField.setError("Please enter Email address", null);
			emailValid = false;
		} else {
			emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			emailField.setError(null, null);
		}
		if (!InputValidator.isNotEmpty(passwordField.getText().toString())) {
			passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, wrongIcon, 0);
			passwordField.setError("Enter Password", null);
		} else {
			passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			passwordField.setError(null, null);
			valid = emailValid;
		}
		return valid;
	}

	/**
	 * The image name is "user" followed by the current time in milliseconds plus ".jpg", and it is
	 * set to empty when no cropped photo was chosen. RegistrationCallback handles the response.
	 */
	final void register() {
		if (validateRegistration()) {
			String name = nameField.getText().toString();
			String email = emailRegField.getText().toString();
			String password = passwordRegField.getText().toString();
			String phone = phoneField.getText().toString();
			String deviceId = GcmHelper.getDeviceId(context);
			Logger.debug(TAG, name + " " + email + " " + phone);
			userImageUrl = "user" + Long.toString(new Date().getTime()) + ".jpg";
			if (imagePath.equals("")) {
				userImageUrl = "";
			}
			Map<String, String> params = new HashMap<>();
			params.put("name", name);
			params.put("email", email);
			params.put("mobile", phone);
			params.put("image", userImageUrl);
			params.put("password", password);
			params.put("deviceid", deviceId);
			registerRequest.setParams(params);
			registerRequest.setCallback(new RegistrationCallback(this));
			registerRequest.execute();
		}
	}

	/**
	 * A result code of 0 means Play services are available. A recoverable error shows the system
	 * dialog with request code 9000; an unrecoverable one finishes this activity.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		boolean available;
		if (resultCode != 0) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
			} else {
				Logger.debug(TAG, "This device is not supported.");
				finish();
			}
			available = false;
		} else {
			available = true;
		}
		return available;
	}

	/**
	 * Runs splashRunnable after 2 seconds unless stopSplash removes it first.
	 */
	private void startSplashTimer() {
		handler.postDelayed(splashRunnable, 2000L);
	}

	/**
	 * finish removes this screen from the back stack, so Back from the map does not return here.
	 */
	final void openMap() {
		isLoggingIn = false;
		startActivity(new Intent(context, MapActivity.class));
		finish();
	}

	/**
	 * SQLiteDatabase.loadLibs must have run first, which onCreate does. Each call opens the
	 * encrypted database for writing and takes fresh DAOs from a new session.
	 */
	final void openDatabase() {
		dbHelper = new UpgradingOpenHelper(this, "discountbook-db", null);
		database = dbHelper.getWritableDatabase("secret-key");
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		ratingDao = daoSession.getRatingDao();
		dealerDao = daoSession.getDealerDao();
		couponDao = daoSession.getCouponDao();
		couponUsedDao = daoSession.getCouponUsedDao();
		subscriptionDao = daoSession.getSubscriptionDao();
		categoryDao = daoSession.getCategoryDao();
		subCategoryDao = daoSession.getSubCategoryDao();
	}

	/**
	 * Closes the helper and database, then clears the session cache; the DAOs must not be used
	 * after this until openDatabase runs again.
	 */
	final void closeDatabase() {
		dbHelper.close();
		database.close();
		daoSession.clear();
	}

	/**
	 * Rules: name non-empty and valid; email valid; password at least 5 characters, so "abcd"
	 * fails with the length message; phone non-empty, valid and at least 10 characters, so a
	 * 9-digit number fails. The final result is fieldsValid taken only in the phone success
	 * branch, so a bad phone alone makes it false.
	 */
	private boolean validateRegistration() {
		boolean valid = false;
		boolean fieldsValid = true;
		if (InputValidator.isNotEmpty(nameField.getText().toString()) && InputValidator.isValidName(nameField.getText().toString())) {
			nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, correctIcon, 0);
			nameField.setError(null, null);
		} else {
			Logger.debug("fname error", nameField.getText().toString());
			nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, wrongIcon, 0);
			nameField.setError("Please enter a first name", null);
			fieldsValid = false;
		}
		if (!InputValidator.isValidEmail(emailRegField.getText().toString())) {
			emailRegField.setCompoundDrawablesWithIntrinsicBounds(0, 0, wrongIcon, 0);
			emailRegField.setError("Bad input, please try again", null);
			fieldsValid = false;
		} else {
			emailRegField.setCompoundDrawablesWithIntrinsicBounds(0, 0, correctIcon, 0);
			emailRegField.setError(null, null);
		}
		if (passwordRegField.getText().length() < 5) {
			passwordRegField.setCompoundDrawablesWithIntrinsicBounds(0, 0, wrongIcon, 0);
			if (passwordRegField.getText().length() == 0) {
				passwordRegField.setError("Please enter a password", null);
			} else {
				passwordRegField.setError("Please should be atleast 5 character", null);
			}
			fieldsValid = false;
		} else {
			passwordRegField.setCompoundDrawablesWithIntrinsicBounds(0, 0, correctIcon, 0);
			passwordRegField.setError(null, null);
		}
		if (InputValidator.isNotEmpty(phoneField.getText().toString()) && InputValidator.isValidPhone(phoneField.getText().toString())) {
			if (phoneField.getText().toString().length() < 10) {
				phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, wrongIcon, 0);
				phoneField.setError("Enter valid number", null);
			} else {
				phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, correctIcon, 0);
				phoneField.setError(null, null);
				valid = fieldsValid;
			}
		} else {
			phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, wrongIcon, 0);
			phoneField.setError("Enter valid number", null);
		}
		return valid;
	}

	/**
	 * Click handler that only clears the login fields; it does not clear their error icons.
	 */
	public void ClearLogin(View view) {
		emailField.setText("");
		passwordField.setText("");
	}

	public void ClearRegistration(View view) {
		nameField.setText("");
		emailRegField.setText("");
		passwordRegField.setText("");
		phoneField.setText("");
	}

	/**
	 * Called with the clicked view; switches between the login and register panels.
	 */
	public void GoChange(View view) {
		togglePanels();
	}

	/**
	 * Email login uses action code 2 when a GCM id must be fetched first.
	 */
	public void GoLogin(View view) {
		if (regId.equals("")) {
			registerGcm(2);
		} else {
			login();
		}
	}

	/**
	 * Sign-up uses action code 1 when a GCM id must be fetched first.
	 */
	public void GoSignUp(View view) {
		if (regId.equals("")) {
			registerGcm(1);
		} else {
			register();
		}
	}

	/**
	 * Sets the flag first, so the onConnected that follows reads the profile.
	 */
	public void GoogleLogin(View view) {
		googleLoginRequested = true;
		signInWithGplus();
	}

	public void StopSplash(View view) {
		stopSplash();
	}

	/**
	 * The camera app writes to image_001.jpg in the app folder; request code 1 makes
	 * onActivityResult rebuild that same path and start the crop.
	 */
	public void takePhoto() {
		File directory = new File(Environment.getExternalStorageDirectory(),
				getString(R.string.app_name));
		if (!directory.exists()) {
			directory.mkdirs();
		}
		Uri uri = Uri.fromFile(new File(directory, "image_001.jpg"));
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("output", uri);
		startActivityForResult(intent, 1);
	}

	/**
	 * A non-empty category table means data is already stored, so the map opens at once. The list
	 * is read before the database closes. Otherwise the user id and GCM id are posted to the
	 * dealer service, and dealerCallback receives the result while the overlay shows.
	 */
	public void loadDealers(Long userId) {
		openDatabase();
		List<Category> categoryList = categoryDao.queryBuilder().list();
		closeDatabase();
		if (categoryList.size() != 0) {
			openMap();
			categoryList.clear();
		} else {
			String gcmId = GcmHelper.getRegistrationId(context);
			showLoading(true, "Initialising Data");
			Logger.debug(TAG, "** RETROFIT START **");
			new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL)
					.setEndpoint("https://shop.example/android/").build()
					.create(GetDealerService.class).getData("" + userId, gcmId, dealerCallback);
		}
	}

	/**
	 * Request code 2 sends the chosen content URI to onActivityResult, which turns it into a file
	 * path.
	 */
	protected void pickFromGallery() {
		startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				2);
	}

	/**
	 * Facebook uses action code 4 when a GCM id must be fetched first.
	 */
	public void goFacebook() {
		if (regId.equals("")) {
			registerGcm(4);
		} else {
			startFacebook();
		}
	}

	/**
	 * Google uses action code 3 when a GCM id must be fetched first.
	 */
	public void goGoogle() {
		Log.e(TAG, "REACHED GoGoogle");
		if (regId.equals("")) {
			registerGcm(3);
		} else {
			startGoogle();
		}
	}

	/**
	 * Removes any pending splash runnable so it cannot run after the panels are shown.
	 */
	public void stopSplash() {
		handler.removeCallbacks(splashRunnable);
		mainLayout.setBackgroundResource(R.drawable.splash_back_blur);
		showLoginOptions();
	}

	/**
	 * A stored login skips the panels; the stored user id must parse as a long, or parseLong
	 * throws.
	 */
	protected void showLoginOptions() {
		if (UserPreferences.isLoggedIn(context)) {
			loadDealers(Long.parseLong(UserPreferences.getUserId(context)));
		} else if (!bottomShown) {
			bottomShown = true;
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.startAnimation(topAppearAnimation);
			imageLayout.startAnimation(topDisappearAnimation);
		}
	}

	/**
	 * A newly built AsyncTask is always PENDING, so it is executed at once; dealerTask then refers
	 * to this latest task.
	 */
	protected void startDealerTask() {
		dealerTask = new LoginDataSyncTask(this);
		if (dealerTask.getStatus() == AsyncTask.Status.RUNNING) {
			Log.e(TAG, "ASYNCTASK RUNNING");
		}
		if (dealerTask.getStatus() == AsyncTask.Status.PENDING) {
			Log.e(TAG, "ASYNCTASK PENDING");
			dealerTask.execute(new Void[0]);
		}
		if (dealerTask.getStatus() == AsyncTask.Status.FINISHED) {
			Log.e(TAG, "ASYNCTASK FINISHED");
		}
	}

	/**
	 * Request codes: 0 for the Play resolution, 1 for the camera, 2 for the gallery, 3 for the
	 * crop; any other code goes to the Facebook helper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// A cancelled resolution clears connectRequested so the next failure does not reopen
			// the chooser; the client still reconnects either way.
			if (resultCode != RESULT_OK) {
				connectRequested = false;
			}
			resolving = false;
			if (!googleApiClient.isConnecting()) {
				googleApiClient.connect();
			}
		} else if (requestCode != 1 && requestCode != 2 && requestCode != 3) {
			try {
				uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			switch (requestCode) {
				case 1:
					if (resultCode == RESULT_OK) {
						try {
							File directory = new File(Environment.getExternalStorageDirectory(),
									getString(R.string.app_name));
							String absolutePath = new File(directory, "image_001.jpg").getAbsolutePath();
							Log.e("", absolutePath);
							startCrop(absolutePath);
						} catch (Exception e) {
							ToastUtil.show(context, "Some Error Occured");
						}
					}
					break;
				case 2:
					// Reads the file path from the media store's _data column; a null cursor or
					// missing row throws and ends in the gallery toast.
					if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
						try {
							Uri uri = data.getData();
							String[] projection = {"_data"};
							Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
							cursor.moveToFirst();
							String path = cursor.getString(cursor.getColumnIndex(projection[0]));
							cursor.close();
							Log.e("", path);
							startCrop(path);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(context, "Please select Image from gallery");
						}
					}
					break;
				case 3:
					// The crop screen returns the saved path under "image-path"; the scaled bitmap
					// is shown as the user's picture.
					if (data != null) {
						imagePath = data.getStringExtra("image-path");
						if (imagePath != null) {
							Log.e("", imagePath);
							Bitmap bitmap = decodeSampledBitmap(imagePath);
							userImageView.setImageBitmap(bitmap);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The first Back from the login or register panel slides the social panel back in and clears
	 * both flags; the next Back, with socialPanelOpen still true, closes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (!socialPanelOpen) {
			socialPanelOpen = true;
			socialLayout.startAnimation(slideInAnimation);
			if (loginPanelShown) {
				loginLayout.startAnimation(slideOutAnimation);
			} else {
				registerLayout.startAnimation(slideOutAnimation);
			}
			loginPanelShown = false;
			registerPanelShown = false;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * connectRequested is cleared on every connect, whether or not a profile was read.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		Log.e(TAG, "onConnected : " + bundle);
		if (googleLoginRequested) {
			getProfileInformation();
		}
		connectRequested = false;
	}

	/**
	 * With no resolution, the Play error dialog is shown. Error code 4 means sign-in is required;
	 * this signs out and hides the overlay, then still records the result. Resolution starts only
	 * if the user asked for it and no resolution is already running.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e(TAG, "onConnectionFailed : " + result);
		Log.e(TAG, "getErrorCode : " + result.getErrorCode());
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
		} else {
			if (result.getErrorCode() == 4) {
				Log.e(TAG, "sign in req");
				signOutFromGplus();
				showLoading(false, "");
			}
			if (!resolving) {
				connectionResult = result;
				if (connectRequested) {
					resolveSignInError();
				}
			}
		}
	}

	/**
	 * Reconnects at once after any suspension.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		Log.e(TAG, "onConnectionSuspended : " + cause);
		googleApiClient.connect();
	}

	/**
	 * The Facebook helper is created and given the bundle before super.onCreate. SQLCipher
	 * libraries are loaded before any database use. The loop logs the SHA-1 of each signing
	 * certificate in Base64, which is the key-hash form Facebook expects. Play services are
	 * checked before the GCM task starts, and the splash timer is started last.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		uiLifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
		uiLifecycleHelper.onCreate(bundle);
		super.onCreate(bundle);
		setContentView(R.layout.activity_login);
		SQLiteDatabase.loadLibs(this);
		com.a.a.b_2.a(this, "YOUR_API_KEY");
		signInTextView = (TextView) findViewById(R.id.signInText);
		String packageName = getApplicationContext().getPackageName();
		Log.e(TAG, "Package Name Testing : " + packageName);
		List<String> permissions = new FacebookPermissions(context).getReadPermissions();
		try {
			for (Signature signature : getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures) {
				MessageDigest digest = MessageDigest.getInstance("SHA");
				digest.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
				Log.v(TAG, "KeyHash:" + keyHash);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		facebookLoginButton = (LoginButton) findViewById(R.id.facelogin);
		googleSignInButton = (SignInButton) findViewById(R.id.sign_in_button);
		mainLayout = (RelativeLayout) findViewById(R.id.main);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLay);
		logoView = (ImageView) findViewById(R.id.logo);
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		loginLayout = (LinearLayout) findViewById(R.id.loginLay);
		registerLayout = (LinearLayout) findViewById(R.id.registerLayout);
		socialLayout = (LinearLayout) findViewById(R.id.socialLay);
		new FontHelper(context).applyFont(mainLayout, "roboto");
		mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LoginKeyboardLayoutListener(this));
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadingMessage = (TextView) findViewById(R.id.loading_message);
		emailField = (EditText) findViewById(R.id.username);
		passwordField = (EditText) findViewById(R.id.password);
		nameField = (EditText) findViewById(R.id.name);
		emailRegField = (EditText) findViewById(R.id.email);
		passwordRegField = (EditText) findViewById(R.id.passwordR);
		phoneField = (EditText) findViewById(R.id.phone);
		userImageView = (ImageView) findViewById(R.id.userImage);
		nameField.setOnFocusChangeListener(focusListener);
		emailRegField.setOnFocusChangeListener(focusListener);
		passwordRegField.setOnFocusChangeListener(focusListener);
		phoneField.setOnFocusChangeListener(focusListener);
		nameField.addTextChangedListener(textWatcher);
		emailRegField.addTextChangedListener(textWatcher);
		passwordRegField.addTextChangedListener(textWatcher);
		phoneField.addTextChangedListener(textWatcher);
		showLoading(false, "");
		topAppearAnimation = AnimationUtils.loadAnimation(context, R.anim.bt_tp_appear);
		topDisappearAnimation = AnimationUtils.loadAnimation(context, R.anim.bt_tp_disappear);
		topDisappearAnimation.setAnimationListener(new LoginAnimationListener(this));
		topAppearAnimation.setAnimationListener(new LoginAnimationListener(this));
		handler = new Handler();
		splashRunnable = new SplashBlurRunnable(this);
		bottomShown = false;
		filterLabel = getString(R.string.action_filter);
		imageLayout.setVisibility(View.VISIBLE);
		slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.tp_bt_disappear);
		slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.bt_tp_appear);
		slideInAnimation.setAnimationListener(animationListener);
		loginUrl = getString(R.string.login_php);
		loginRequest = new ApiRequest(context, loginUrl);
		registerUrl = getString(R.string.register_php);
		registerRequest = new ApiRequest(context, registerUrl);
		Logger.debug(TAG, loginUrl + "  " + registerUrl);
		if (checkPlayServices()) {
			gcmClient = GoogleCloudMessaging.getInstance(this);
			regId = GcmHelper.getRegistrationId(context);
			Logger.debug(TAG, " 1 -> Reg id : " + regId);
			if (regId != null) {
				registerGcm(0);
			} else {
				registerGcm(0);
			}
		} else {
			Logger.debug(TAG, "No valid Google Play Services APK found.");
		}
		socialUrl = getString(R.string.loginsocial_php);
		socialRequest = new ApiRequest(context, socialUrl);
		// Google client built here but connected only in onStart; the sign-in button's click goes
		// to GoogleLoginClickListener.
		facebookLoginButton.setReadPermissions(permissions);
		facebookLoginButton.setUserInfoChangedCallback(new FacebookUserInfoCallback(this));
		googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
		googleSignInButton.setOnClickListener(new GoogleLoginClickListener(this));
		startSplashTimer();
	}

	/**
	 * The inner catch lets view cleanup still run when some of the lists were never set.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			uiLifecycleHelper.onDestroy();
			try {
				dealers.clear();
				ratings.clear();
				coupons.clear();
				couponsUsed.clear();
				subscriptions.clear();
				categories.clear();
				subCategories.clear();
			} catch (Exception e) {
			}
			Log.v(TAG, " ----- ============ ON DESTROY -=======---====-----====----- =====");
			ViewCleaner.clean(findViewById(R.id.main));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Facebook lifecycle and app-event logging are paused here and resumed in onResume, so each
	 * pair stays matched.
	 */
	@Override
	public void onPause() {
		super.onPause();
		uiLifecycleHelper.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiLifecycleHelper.onResume();
		AppEventsLogger.activateApp(context);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		uiLifecycleHelper.onSaveInstanceState(bundle);
	}

	/**
	 * Connects on every start so a later sign-in tap finds a result in connectionResult or a live
	 * connection; onStop disconnects.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (googleApiClient != null) {
			googleApiClient.connect();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (googleApiClient != null && googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
	}

	/**
	 * The distance is measured once as half the bottom panel's height. Example: a height of 600
	 * gives 300, so the view starts 300 px lower and slides back into place over 500 ms, without
	 * keeping the end state.
	 */
	public void slideToTop(View view) {
		if (slideDistance == 0) {
			Log.e(TAG, "" + bottomLayout.getHeight() / 2);
			slideDistance = bottomLayout.getHeight() / 2;
		}
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, slideDistance, 0.0F);
		animation.setDuration(500L);
		animation.setFillAfter(false);
		view.startAnimation(animation);
	}

	/**
	 * The Camera option is added only when the device reports a camera, so index 0 is always
	 * Gallery; the chosen index goes to LoginChoiceDialogListener.
	 */
	public void takepic(View view) {
		PackageManager packageManager = context.getPackageManager();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Choose Image Source");
		builder.setItems(packageManager.hasSystemFeature("android.hardware.camera")
				? new CharSequence[]{"Gallery", "Camera"} : new CharSequence[]{"Gallery"}, new LoginChoiceDialogListener(this));
		builder.show();
	}
}
