/*
 * Runs the main map screen. It reads categories, dealers, ratings and used coupons from a
 * SQLCipher-encrypted local database, places the dealers whose sort order is not 1 as markers
 * around the user's position, and shows the same dealers in a sliding list and a pager. Category
 * choices in the right drawer set selectedSubCategoryIds, which loadNearbyDealers filters by.
 * updateDealerList then splits myDealerList into list rows and open dealers and redraws the
 * markers and camera. Database work runs between openDatabase and closeDatabase, which replace the
 * shared DAO fields on each open, and logout waits until unsynced coupons and ratings have been
 * uploaded and marked.
 */
package com.garsator;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garsator.adapter.DealerAdapter;
import com.garsator.adapter.IconTextAdapter;
import com.garsator.adapter.SubcategoryAdapter;
import com.garsator.customs.CustomProgress;
import com.garsator.customs.PanelListener;
import com.garsator.customs.SlidingUpPanelLayout;
import com.garsator.dao.CategoryDao;
import com.garsator.dao.CouponDao;
import com.garsator.dao.CouponHistoryDao;
import com.garsator.dao.CouponUsedDao;
import com.garsator.dao.DaoMaster;
import com.garsator.dao.DaoSession;
import com.garsator.dao.DealerDao;
import com.garsator.dao.LatestCouponDao;
import com.garsator.dao.RatingDao;
import com.garsator.dao.SubCategoryDao;
import com.garsator.dao.SubscriptionChecker;
import com.garsator.dao.SubscriptionDao;
import com.garsator.dao.UpgradingOpenHelper;
import com.garsator.gcm.GcmHelper;
import com.garsator.model.Category;
import com.garsator.model.Coupon;
import com.garsator.model.CouponUsed;
import com.garsator.model.Dealer;
import com.garsator.model.IntStringPair;
import com.garsator.model.Rating;
import com.garsator.model.SubCategory;
import com.garsator.model.Subscription;
import com.garsator.network.ApiRequest;
import com.garsator.pager.DealerPagerAdapter;
import com.garsator.prefs.UserPreferences;
import com.garsator.response.DealerResponse;
import com.garsator.service.GpsActiveService;
import com.garsator.service.NotificationService;
import com.garsator.service.UpdateUsedCouponService;
import com.garsator.util.AppUtil;
import com.garsator.util.FontHelper;
import com.garsator.util.GpsTracker;
import com.garsator.util.ImageLoader;
import com.garsator.util.Logger;
import com.garsator.util.NetworkChecker;
import com.garsator.util.OrderIdGenerator;
import com.garsator.util.ServiceChecker;
import com.garsator.util.ToastUtil;
import com.garsator.util.ViewCleaner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.POST;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Field;

/**
 * Owns both drawers, the map and the sliding dealer panel. onTrimMemory is overridden to send
 * every trim level to onLowMemory.
 */
public class MapActivity extends FragmentActivity implements ComponentCallbacks2 {
	/**
	 * Retrofit 1 description of the dealer request: getData posts user_id and gcm as form fields
	 * to getDealersData.php under the endpoint set in requestDealerData. Because it returns void
	 * and takes a Callback, the call runs asynchronously and the result arrives in the callback,
	 * not as a return value.
	 */
	interface GetDealerService {
		@FormUrlEncoded
		@POST("/getDealersData.php")
		void getData(@Field("user_id") String userId, @Field("gcm") String gcm, Callback<DealerResponse> dealerCallback);
	}

	
	static final String tag = MapActivity.class.getSimpleName();
	
	Context context = this;
	
	/**
	 * Blocks a second Logout tap and makes onOptionsItemSelected skip the drawer toggles. In this
	 * class it goes back to false only when performLogout finds no network.
	 */
	boolean loggingOut = false;
	private ApiRequest logoutRequest;
	private ApiRequest updateUsedRequest;
	
	private TextView userNameText;
	private ImageView userImage;
	private ImageLoader imageLoader;
	
	private FontHelper fontHelper;
	
	boolean dataLoaded = false;
	boolean hasResults = false;
	/**
	 * Size of openDealers as of the last updateDealerList. drawMarkers also uses it as the index
	 * of the user's own marker, the last slot of markers and markerPositions.
	 */
	int openDealerCount = 0;
	int counter = 0;
	int retryCount = 0;
	boolean resumed = false;
	int pageSize = 10;
	int initialPage = 1;
	boolean locationPending = false;
	int locationRequestCode = 101;
	
	/**
	 * Both receivers are created once per activity instance, so the unregister calls in onResume
	 * and onDestroy find the same objects that were registered.
	 */
	private BroadcastReceiver uploadReceiver = new RefreshReceiver(this);
	private BroadcastReceiver gpsReceiver = new GpsReceiver(this);
	
	// Left Drawer
	private DrawerLayout leftDrawerLayout;
	private RelativeLayout leftDrawer;
	private ListView leftDrawerList;
	private IconTextAdapter leftDrawerAdapter;
	private ActionBarDrawerToggle leftDrawerToggle;
	private String[] leftDrawerItemList;
	private int[] leftDrawerImages;
	private List<IntStringPair> leftDrawerItems;
	
	// Right Drawer
	private DrawerLayout rightDrawerLayout;
	private RelativeLayout rightDrawer;
	
	// Category List
	private ListView categoryList;
	Button categorySelectButton;
	boolean autoHide = true;
	
	// Sort and Search UI variables
	private RadioGroup sortOrderGroup;
	EditText searchField;
	
	// All fetched dealers
	List<Dealer> fetchedDealers;
	
	/**
	 * Dealers from myDealerList whose sort order is not 1. An index into this list is also the
	 * marker index in drawMarkers and the position argument of selectMarker.
	 */
	List<Dealer> openDealers;
	List<Dealer> nearbyDealers;
	List<Dealer> filteredDealers;
	/**
	 * updateDealerList takes the dealers to show from this list.
	 */
	List<Dealer> myDealerList;
	List<Dealer> savedDealers;
	
	// Categories and subcategories
	private SubcategoryAdapter categoryAdapter;
	List<Category> categories;
	private List<SubCategory> subCategories;
	List<Long> selectedCategoryIds;
	/**
	 * loadNearbyDealers matches dealers against these ids, and collectSelectedSubCategories
	 * rebuilds the list after every category change.
	 */
	private List<Long> selectedSubCategoryIds;
	
	// DB Objects
	private SQLiteDatabase database;
	/**
	 * Each openDatabase call replaces the helper, database, master, session and DAO fields. The
	 * DAOs are usable only until the matching closeDatabase.
	 */
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	RatingDao ratingDao;
	DealerDao dealerDao;
	CouponDao couponDao;
	CouponUsedDao couponUsedDao;
	private CouponHistoryDao couponHistoryDao;
	SubscriptionDao subscriptionDao;
	CategoryDao categoryDao;
	SubCategoryDao subCategoryDao;
	LatestCouponDao latestCouponDao;
	UpgradingOpenHelper helper;
	
	List<Rating> ratingList;
	List<Coupon> couponList;
	List<CouponUsed> usedCouponList, unsyncedCoupons;
	List<Rating> pendingRatings;
	List<Subscription>  fetchedSubscriptions;
	List<Category> fetchedCategories;
	List<SubCategory> fetchedSubCategories;
	
	ListView dealerListView;
	/**
	 * Open dealers in display order. updateDealerList sizes it to openDealers, and selectMarker
	 * rotates it in place, relying on that equal length.
	 */
	private Dealer[] dealers;
	
	MarkerOptions markerOptions;
	/**
	 * Length openDealerCount + 1. Entries 0 to openDealerCount - 1 follow openDealers, and the
	 * last entry holds the user's location.
	 */
	Marker[] markers;
	LatLng[] markerPositions;
	LatLngBounds.Builder boundsBuilder;
	LatLngBounds bounds;
	
	// UI Elements
	LinearLayout topLayout, bottomLayout;
	private LinearLayout afterLoadLayout;
	LinearLayout loadingLayout;
	private CustomProgress progressBar;
	LinearLayout.LayoutParams topLayoutParams, bottomLayoutParams;
	LinearLayout handleLayout;
	private MapView mapView; 
	GoogleMap googleMap;
	SlidingUpPanelLayout slidingLayout;
	Display display;
	Point screenSize;
	private DealerAdapter adapter;
	/**
	 * panelHeight is set in onCreate from the screen height in dp minus 100, and screenWidth is
	 * the display width in pixels. Together they size the camera box in moveCameraWithOffset.
	 */
	int panelHeight, screenWidth;
	ViewPager viewPager;
	FragmentManager fragmentManager;
	DealerPagerAdapter pagerAdapter;
	
	/**
	 * panelAnchor sets the bottom map padding in moveCameraWithOffset.
	 */
	float panelAnchor = 0.3f, panelOffset = 0.0f;
	
	private GpsTracker gpsTracker;
	private double latitude, longitude;
	float slideOffset = 0f;
	/**
	 * Set by applySearchQuery from a search intent and copied into searchField.
	 */
	String searchQuery = "";
	float maxDistance = 10000;
	int defaultDistance;
	SeekBar distanceSeek;
	TextView distanceLabel;
	
	/**
	 * Each listener is built once with this activity. They are attached in onCreate, or in
	 * updateDealerList for the pager.
	 */
	private GoogleMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);
	private View.OnClickListener categoryClickListener = new SelectAllClickListener(this);
	private Callback<DealerResponse> dealerCallback = new RetrofitCallback(this);
	private AdapterView.OnItemClickListener drawerItemClickListener = new DrawerItemClickListener(this);
	private RadioGroup.OnCheckedChangeListener sortModeListener = new SortModeListener(this);
	private DrawerLayout.DrawerListener drawerListener = new DrawerStateListener(this);
	AdapterView.OnItemClickListener dealerItemClickListener = new DealerItemClickListener(this);
	PanelListener panelSlideListener = new PanelSlideHandler(this);
	ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
	
	
	/**
	 * Initializes the Maps library before the MapView is used. A failure is only logged, so
	 * onCreate still goes on to the Play services check.
	 */
	private void initMaps() {
		try {
			MapsInitializer.initialize(context);
		} catch (Exception e) {
			Log.e("Address Map", "Could not initialize google play", e);
		}
	}
	
	/**
	 * Called from updateLocation, so every resume and every search query start a new
	 * LoadDealersTask.
	 */
	private void fetchDealers() {
		new LoadDealersTask(this).execute();
	}
	
	private void redrawMarkers() {
		drawMarkers();
	}
	
	/**
	 * Rebuilds all markers from scratch. The map is cleared, the user's location goes in the last
	 * slot, and each open dealer gets a default marker titled with its name. When dealers exist,
	 * every position feeds boundsBuilder and the camera is fitted to them. With no dealers, only
	 * the user marker is drawn and the camera stays where it is.
	 */
	private void drawMarkers() {
		try {
			boundsBuilder = new LatLngBounds.Builder();
			googleMap.clear();
			markerPositions = new LatLng[openDealerCount + 1];
			markers = new Marker[openDealerCount + 1];
			
			// dealers was sized to openDealers in updateDealerList just before this call, so its
			// length equals openDealerCount here.
			if (dealers.length != 0) {
				// add customer location
				markerPositions[openDealerCount] = new LatLng(latitude, longitude);
				markerOptions = new MarkerOptions();
				markerOptions.position(markerPositions[openDealerCount]);
				markerOptions.title("Your Location");
				// Hue 120 is the library's green, which marks the user apart from the dealer
				// markers that keep the default hue.
				BitmapDescriptor iconCustomer = BitmapDescriptorFactory.defaultMarker(120);
				markerOptions.icon(iconCustomer);
				markerOptions.describeContents();
				markers[openDealerCount] = googleMap.addMarker(markerOptions);
				boundsBuilder.include(markers[openDealerCount].getPosition());
				
				for (int i = 0; i < openDealerCount; i++) {
					String name = openDealers.get(i).getName();
					double openlatitude = openDealers.get(i).getPlaceLat();
					double openlongitude = openDealers.get(i).getPlaceLng();
					markerPositions[i] = new LatLng(openlatitude, openlongitude);
					markerOptions = new MarkerOptions();
					markerOptions.position(markerPositions[i]);
					markerOptions.title(name);
					markerOptions.describeContents();
					markers[i] = googleMap.addMarker(markerOptions);
					boundsBuilder.include(markers[i].getPosition());
				}
				// LatLngBounds.Builder.build throws when no point was included. The user's marker
				// is included first, so it never runs empty here.
				bounds = boundsBuilder.build();
				// The first argument is only a label. The 0 is passed on as the pixel padding of
				// newLatLngBounds.
				moveCameraWithOffset("setList", 0);
			} else {
				// add customer location
				markerPositions[openDealerCount] = new LatLng(latitude, longitude);
				markerOptions = new MarkerOptions();
				markerOptions.position(markerPositions[openDealerCount]);
				markerOptions.title("Your Location");
				BitmapDescriptor iconCustomer = BitmapDescriptorFactory.defaultMarker(120);
				markerOptions.icon(iconCustomer);
				markerOptions.describeContents();
				markers[openDealerCount] = googleMap.addMarker(markerOptions);
			}
			// The loading overlay is hidden on success and on failure. Only the successful path
			// restarts UpdateUsedCouponService.
			loadingLayout.setVisibility(View.GONE);
			startUsedCouponService();
		} catch (Exception e) {
			loadingLayout.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies myDealerList into fetchedDealers and keeps the entries whose sort order is not 1 in
	 * openDealers. It then refreshes the list adapter, a new pager adapter and the markers.
	 * Example: myDealerList [A with sort order 2, LoadMore with sort order 1] gives fetchedDealers
	 * of size 2 and openDealers of size 1. openDealerCount must be set before redrawMarkers,
	 * because drawMarkers sizes its arrays from it.
	 */
	final void updateDealerList() {
		try {
			hasResults = false;
			fetchedDealers.clear();
			openDealers.clear();
			
			for (int i = 0; i < myDealerList.size(); i++) {
				Dealer currentDealer = new Dealer();
				currentDealer = myDealerList.get(i);
				fetchedDealers.add(currentDealer);
				// Sort order 1 marks the LoadMore placeholder that selectMarker appends. Such rows
				// stay in the list adapter but never get a marker or a pager page.
				if (currentDealer.getSortOrder() != 1) {
					openDealers.add(currentDealer);
				}
			}
			
			int size = openDealers.size();
			Log.e(tag, "Size: " + size);
			// With no open dealers the empty-state layout shows, the panel collapses and sliding
			// is disabled until a later refresh finds dealers.
			if (size == 0) {
				afterLoadLayout.setVisibility(View.VISIBLE);
				slidingLayout.collapsePanel();
				slidingLayout.setSlidingEnabled(false);
			} else {
				afterLoadLayout.setVisibility(View.GONE);
				slidingLayout.setSlidingEnabled(true);
			}
			
			if (size != 0) {
				hasResults = true;
			}
			
			
			// Refresh list
			dealers = new Dealer[size];
			for (int i = 0; i < size; i++) {
				dealers[i] = openDealers.get(i);
			}
			
			// This is the same list object that onCreate gave DealerAdapter, so the list shows
			// every row, placeholders included.
			adapter.setDealers(fetchedDealers);
			// A new pager adapter is built on each refresh, so the pages follow the current
			// openDealers.
			pagerAdapter = new DealerPagerAdapter(fragmentManager, openDealers);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(pageChangeListener);
			openDealerCount = openDealers.size();
			
			redrawMarkers();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fits the camera to bounds in a box screenWidth wide and panelHeight high, with camType as
	 * the padding in pixels. It then pads the map bottom so the fitted area sits above the sliding
	 * panel. Example: panelHeight 540 and panelAnchor 0.3 give a bottom padding of (int)(540 ×
	 * 0.8) = 432. Nothing happens until updateDealerList has found an open dealer, since bounds is
	 * built only then.
	 */
	protected void moveCameraWithOffset(String logTag, int camType) {
		try {
			if (hasResults) {
				Log.e(tag, "OFFSET " + panelAnchor + "  " + panelHeight + "  " + screenWidth);
				CameraUpdate CU = CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, panelHeight, camType);
				
				googleMap.setPadding(0, 0, 0, (int) (panelHeight * (1.1f - panelAnchor)));
				
				if (CU != null) {
					googleMap.animateCamera(CU, 1000, null);
				} else {
					Log.e(tag, "OFFSET CU NULL");
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rotates dealers so the tapped dealer comes first while keeping the cyclic order: openDealers
	 * [A, B, C, D] with position 2 becomes [C, D, A, B]. The rotated order replaces
	 * fetchedDealers, then the tapped marker's info window opens and the camera pans to it.
	 * position indexes both openDealers and markers, so it must be below openDealerCount.
	 */
	protected void selectMarker(int position) {
		int people = position;
		int z = 0;
		for (int j = people; j < openDealers.size(); j++) {
			dealers[z] = openDealers.get(j);
			z++;
		}
		for (int k = 0; k < people; k++) {
			dealers[z] = openDealers.get(k);
			z++;
		}
		
		boolean greater;
		// This is checked before fetchedDealers is cleared. A longer fetchedDealers held rows
		// beyond the open dealers, so one LoadMore placeholder with sort order 1 is appended after
		// the rotation.
		if (fetchedDealers.size() > openDealers.size()) {
			greater = true;
		} else {
			greater = false;
		}
		
		fetchedDealers.clear();
		for (int i = 0; i < dealers.length; i++) {
			fetchedDealers.add(dealers[i]);
		}
		if (greater) {
			Dealer load = new Dealer();
			load.setName("LoadMore");
			load.setSortOrder(1);
			fetchedDealers.add(load);
		}
		
		adapter.setDealers(fetchedDealers);
		markers[position].showInfoWindow();
		try {
			CameraUpdate cu = CameraUpdateFactory.newLatLng(markers[position].getPosition());
			googleMap.animateCamera(cu);
		} catch (Exception w) {
			w.printStackTrace();
		}
	}
	
	/**
	 * Each request starts a new DataSyncTask built with this activity.
	 */
	protected void loadMoreDealers() {
		new DataSyncTask(this).execute();
	}
	
	/**
	 * Deletes every coupon history row inside its own open/close pair. Failures are only printed.
	 */
	protected void clearCouponHistory() {
		try {
			openDatabase();
			couponHistoryDao.deleteAll();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets updated to 1 on the coupons and ratings that the last uploadPendingData collected, so
	 * the next query for updated 0 skips them. performLogout then runs again and, if no new
	 * unsynced rows have appeared, sends the logout request. It must follow uploadPendingData,
	 * which fills unsyncedCoupons and pendingRatings.
	 */
	protected void markUploadedAndLogout() {
		openDatabase();
		for (int i = 0; i < unsyncedCoupons.size(); i++) {
			CouponUsed c = unsyncedCoupons.get(i);
			c.setUpdated((long) 1);
			couponUsedDao.insertOrReplace(c);
		}
		
		for (int i = 0; i < pendingRatings.size(); i++) {
			Log.e(tag, pendingRatings.get(i).getDealerId() + " " + pendingRatings.get(i).getUserId());
			Rating r = pendingRatings.get(i);
			r.setUpdated((long) 1);
			ratingDao.insertOrReplace(r);
		}
		closeDatabase();
		
		performLogout();
	}
	
	/**
	 * Loads the dealers with status "1" in the selected subcategories, ordered by id. On each it
	 * sets the rating state, the average rating text and the distance from the stored latitude and
	 * longitude. dealerDao and ratingDao are used without opening the database here, so the caller
	 * must have an openDatabase call in effect.
	 */
	final void loadNearbyDealers() {
		nearbyDealers.clear();
		
		nearbyDealers = dealerDao.queryBuilder().where(DealerDao.Properties.subCategoryId
				.in(selectedSubCategoryIds), DealerDao.Properties.status.in("1")).orderAsc(DealerDao.Properties.id)
				.list();
		
		for (int z = 0; z < nearbyDealers.size(); z++) {
			List<Rating> itemRating = ratingDao.queryBuilder().where(RatingDao.Properties.dealerId.in(nearbyDealers.get(z).getId()))
					.list();
			// A dealer with no rating rows gets open false and note "0".
			if (itemRating.size() == 0) {
				nearbyDealers.get(z).setOpen(false);
				nearbyDealers.get(z).setNote("0");
			} else {
				boolean rateStatus = false;
				double itemRate = 0;
				int ratingCount = 0;
				for (int l = 0; l < itemRating.size(); l++) {
					// Only ratings with status "1" count. Example: ratings "4" and "2" with status
					// "1" and "5" with status "0" give a count of 2, a sum of 6.0, note "3.0" and
					// open true.
					if (itemRating.get(l).getStatus().equals("1")) {
						ratingCount = ratingCount + 1;
						double rating = Double.parseDouble(itemRating.get(l).getRating());
						itemRate = itemRate + rating;
						rateStatus = true;
					}
				}
				// If rating rows exist but none has status "1", the divisor becomes 1, so the
				// average is 0.0 instead of the NaN that 0.0/0 gives, and open stays false.
				if (ratingCount == 0) {
					ratingCount = 1;
				}
				double avgrating = itemRate / ratingCount;
				Log.e(tag, nearbyDealers.get(z).getName() + " " + rateStatus + " " + avgrating);
				nearbyDealers.get(z).setOpen(rateStatus);
				nearbyDealers.get(z).setNote("" + avgrating);
			}
			double dealerlat = nearbyDealers.get(z).getPlaceLat();
			double dealerlong = nearbyDealers.get(z).getPlaceLng();
			// Uses the coordinates last read by updateLocation. The distance unit is whatever
			// AppUtil.calculateDistance returns.
			double distance = AppUtil.calculateDistance(latitude, longitude, dealerlat, dealerlong);
			
			nearbyDealers.get(z).setDistance(distance);
		}
	}
	
	/**
	 * Reads the tracker's current coordinates before starting a dealer load, so distances and the
	 * user marker use the new position. Called from onResume and applySearchQuery.
	 */
	final void updateLocation() {
		resumed = true;
		latitude = gpsTracker.getLatitude();
		longitude = gpsTracker.getLongitude();
		Log.e(tag, "Lat: " + latitude + " Lon: " + longitude);
		fetchDealers();
	}
	
	/**
	 * An empty stored image path skips the image load but still sets the name. Any exception, such
	 * as from a null preference value, is printed and leaves both views as they were.
	 */
	final void loadUserProfile() {
		try {
			String userName = UserPreferences.getUserName(context);
			String userImagePath = UserPreferences.getUserImage(context);
			if (!userImagePath.equals("")) {
				// Relative image paths are served from the uploads folder
				String imageUrl = !userImagePath.contains("https:") && !userImagePath.contains("http:")
						? "https://service.example/uploads/app_user/" + userImagePath : userImagePath;
				imageLoader.displayImage(imageUrl, userImage);
			}
			String displayName = AppUtil.formatName(userName);
			userNameText.setText(displayName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The payment screen opens only when the checker reports no running subscription. The checker
	 * is closed before acting on the result.
	 */
	final void checkSubscription() {
		SubscriptionChecker subscriptionChecker = new SubscriptionChecker(context);
		boolean subscribed = subscriptionChecker.isSubscribed();
		subscriptionChecker.close();
		
		if (subscribed) {
			ToastUtil.show(context, "You are subscribed");
		} else {
			startPayment();
		}
	}
	
	/**
	 * Builds the payment request for WebViewActivity. The order id comes from OrderIdGenerator,
	 * given the current time in milliseconds. Merchant, currency, amount, access code and both
	 * URLs come from string resources. Only the billing name and email are filled from user
	 * preferences, and the other billing fields are sent empty. The result comes back under
	 * request code 10101.
	 */
	private void startPayment() {
		String currentTime = Long.toString(new Date().getTime());
		if (!currentTime.equals("")) {
			Intent Payment = new Intent(this, WebViewActivity.class);
			String Order_id = OrderIdGenerator.generate(currentTime).toString().trim();
			Payment.putExtra("order_id", Order_id);
			Payment.putExtra("merchant_id", getString(R.string.ccavenue_merchantid));
			Payment.putExtra("currency", getString(R.string.ccavenue_currency));
			Payment.putExtra("amount", getString(R.string.ccavenue_amount));
			Payment.putExtra("access_code", getString(R.string.ccavenue_accesscode));
			Payment.putExtra("redirect_url", getString(R.string.ccavenue_redirect_url));
			Payment.putExtra("cancel_url", getString(R.string.ccavenue_cancel_url));
			Payment.putExtra("billing_name", UserPreferences.getUserName(context));
			Payment.putExtra("billing_address", "");
			Payment.putExtra("billing_country", "");
			Payment.putExtra("billing_state", "");
			Payment.putExtra("billing_city", "");
			Payment.putExtra("billing_zip", "");
			Payment.putExtra("billing_tel", "");
			Payment.putExtra("billing_email", UserPreferences.getUserEmail(context));
			startActivityForResult(Payment, 10101);
		}
	}
	
	private void loadHomeList() {
		// Pairs each drawer label with the drawable at the same index of homelistimages. The loop
		// runs over the labels, so the image array needs at least as many entries. An entry that
		// is not a resource gives id 0.
		leftDrawerItemList = getResources().getStringArray(R.array.homelistitem);
		
		TypedArray imgs = context.getResources().obtainTypedArray(R.array.homelistimages);
		int n = imgs.length();
		
		leftDrawerImages = new int[n];
		
		for (int i = 0; i < n; ++i) {
			int id = imgs.getResourceId(i, 0);
			leftDrawerImages[i] = id;
		}
		
		// A TypedArray must be recycled after use. The ids were already copied into
		// leftDrawerImages.
		imgs.recycle();
		
		leftDrawerItems = new ArrayList<IntStringPair>();
		
		for (int i = 0; i < leftDrawerItemList.length; i++) {
			IntStringPair item = new IntStringPair();
			item.setLabel(leftDrawerItemList[i]);
			// The pair's count field carries the drawable resource id here.
			item.setCount(leftDrawerImages[i]);
			leftDrawerItems.add(item);
		}
		
		leftDrawerAdapter = new IconTextAdapter(context, leftDrawerItems);
		leftDrawerList.setAdapter(leftDrawerAdapter);
		leftDrawerList.setOnItemClickListener(drawerItemClickListener);
	}
	
	/**
	 * Posts the stored user id and the value from GcmHelper.getRegistrationId, and the response or
	 * failure goes to dealerCallback. The id is parsed and turned back into text, so "0042" is
	 * sent as "42". A missing or non-numeric id makes Long.parseLong throw NumberFormatException,
	 * which this method does not catch.
	 */
	private void requestDealerData() {
		Long userId = Long.parseLong(UserPreferences.getUserId(context));
		String gcm = GcmHelper.getRegistrationId(context);
		
		Logger.debug(tag, "** RETROFIT START **");
		// A new RestAdapter is built on every call, with BASIC logging of request lines and
		// response status.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.BASIC)
				.setEndpoint("https://service.example/android/")
				.build();
		GetDealerService service = restAdapter.create(GetDealerService.class);
		service.getData("" + userId, gcm, dealerCallback);
	}
	
	/**
	 * Reads all categories and marks every one selected before deriving subcategories, so the
	 * screen starts with no filter. categoryAdapter must already exist, which onCreate ensures by
	 * creating it first.
	 */
	private void loadCategories() {
		openDatabase();
		categories = categoryDao.queryBuilder().list();
		
		closeDatabase();
		
		for (int i = 0; i < categories.size(); i++) {
			categories.get(i).setSelected(true);
		}
		
		categoryAdapter.setItems(categories);
		
		loadSubCategories();
	}
	
	/**
	 * Collects the ids of the selected categories, loads their subcategories and marks all of them
	 * selected, so any earlier subcategory choice is reset on each category change. Example: with
	 * categories 1 and 3 selected, every subcategory whose categoryId is 1 or 3 is loaded.
	 */
	final void loadSubCategories() {
		selectedCategoryIds = new ArrayList<Long>();
		
		for (int i = 0; i < categories.size(); i++) {
			Long id = categories.get(i).getId();
			boolean selected = categories.get(i).isSelected();
			if (selected) {
				selectedCategoryIds.add(id);
			}
		}
		
		openDatabase();
		subCategories = subCategoryDao.queryBuilder().where(SubCategoryDao.Properties.categoryId.in(selectedCategoryIds)).list();
		
		closeDatabase();
		
		for (int i = 0; i < subCategories.size(); i++) {
			subCategories.get(i).setSelected(true);
		}
		
		collectSelectedSubCategories();
	}
	
	/**
	 * Rebuilds selectedSubCategoryIds from the subcategory flags, then hands categories to the
	 * adapter again so the list redraws with the current flags.
	 */
	private void collectSelectedSubCategories() {
		selectedSubCategoryIds = new ArrayList<Long>();
		
		for (int i = 0; i < subCategories.size(); i++) {
			Long id = subCategories.get(i).getId();
			boolean selected = subCategories.get(i).isSelected();
			if (selected) {
				selectedSubCategoryIds.add(id);
			}
		}
		
		categoryAdapter.setItems(categories);
	}
	
	/**
	 * Returns true when every category is selected, and also when the list is empty.
	 */
	final boolean allCategoriesSelected() {
		for (int i = 0; i < categories.size(); i++) {
			if (!categories.get(i).isSelected()) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Needs a connection. If data is pending, uploadPendingData starts the upload and returns
	 * false, so the logout request waits. Only when nothing is pending is the user id posted to
	 * the logout endpoint with LoginCallback. When offline, loggingOut is cleared so Logout can be
	 * tried again.
	 */
	private void performLogout() {
		if (new NetworkChecker(context).isConnected()) {
			if (uploadPendingData()) {
				Map<String, String> params = new HashMap<>();
				params.put("user_id", UserPreferences.getUserId(context));
				logoutRequest.setParams(params);
				logoutRequest.setCallback(new LoginCallback(this));
				logoutRequest.execute();
			}
		} else {
			loggingOut = false;
			ToastUtil.show(context, "Not Connected to internet");
		}
	}
	
	/**
	 * Sends unsynced used coupons and ratings to the server.
	 * Returns true only when there was nothing left to upload.
	 */
	private boolean uploadPendingData() {
		// canLogout starts true. It turns false when an upload is started or when any step throws,
		// so logout waits in both cases.
		boolean canLogout;
		try {
			canLogout = true;
			openDatabase();
			boolean serviceRunning = ServiceChecker.isServiceRunning(context, UpdateUsedCouponService.class);
			Intent usedCouponService = new Intent(context, UpdateUsedCouponService.class);
			// The running UpdateUsedCouponService is stopped before the pending rows are read.
			// drawMarkers starts it again through startUsedCouponService after the next successful
			// redraw.
			if (serviceRunning) {
				stopService(usedCouponService);
			}
			// Rows with updated 0 have not been sent yet. The lists stay in fields so
			// markUploadedAndLogout can flag the same rows afterwards.
			unsyncedCoupons = couponUsedDao.queryBuilder().where(CouponUsedDao.Properties.Updated.in(0)).list();
			pendingRatings = ratingDao.queryBuilder().where(RatingDao.Properties.updated.in(0)).list();
			if (unsyncedCoupons.size() != 0 || pendingRatings.size() != 0) {
				JSONArray couponArray = new JSONArray();
				for (int i = 0; i < unsyncedCoupons.size(); i++) {
					CouponUsed couponUsed = unsyncedCoupons.get(i);
					JSONObject object = new JSONObject();
					try {
						object.put("coupon_code", couponUsed.getCouponCode());
						object.put("user_id", couponUsed.getUserId());
						object.put("date", couponUsed.getDate());
						couponArray.put(object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Log.e(tag, couponArray.toString());
				JSONArray ratingArray = new JSONArray();
				for (int i = 0; i < pendingRatings.size(); i++) {
					Log.e(tag, pendingRatings.get(i).getDealerId() + " " + pendingRatings.get(i).getUserId());
					Rating rating = pendingRatings.get(i);
					JSONObject object = new JSONObject();
					try {
						object.put("dealer_id", rating.getDealerId());
						object.put("user_id", rating.getUserId());
						object.put("rating", rating.getRating());
						object.put("comment", rating.getComment());
						object.put("status", rating.getStatus());
						ratingArray.put(object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Log.e(tag, ratingArray.toString());
				String couponJson = couponArray.toString();
				String ratingJson = ratingArray.toString();
				Log.e(tag, ratingJson);
				// Double the backslash of escaped newlines
				String escapedCoupons = couponJson.replaceAll("\\\\n", "\\\\\\\\n");
				String escapedRatings = ratingJson.replaceAll("\\\\n", "\\\\\\\\n");
				Log.e(tag, escapedRatings);
				Map<String, String> params = new HashMap<>();
				params.put("coupon", escapedCoupons);
				params.put("rating", escapedRatings);
				updateUsedRequest.setParams(params);
				updateUsedRequest.setCallback(new VerifyCallback(this));
				updateUsedRequest.execute();
				// Once the upload request has started, the logout request waits for a later
				// performLogout call.
				canLogout = false;
			}
			closeDatabase();
		} catch (Exception e) {
			loadingLayout.setVisibility(View.GONE);
			canLogout = false;
		}
		return canLogout;
	}
	
	/**
	 * Opens the encrypted database through a new helper on every call and replaces the helper,
	 * database, session and every DAO field. SQLCipher needs loadLibs to have run first, which
	 * onCreate does before any database access, and each call should be paired with closeDatabase.
	 */
	final void openDatabase() {
		helper = new UpgradingOpenHelper(this, "discountbook-db", null);
		database = helper.getWritableDatabase("secret-key");
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		
		ratingDao = daoSession.getRatingDao();
		dealerDao = daoSession.getDealerDao();
		couponDao = daoSession.getCouponDao();
		couponUsedDao = daoSession.getCouponUsedDao();
		
		couponHistoryDao = daoSession.getCouponHistoryDao();
		subscriptionDao = daoSession.getSubscriptionDao();
		
		categoryDao = daoSession.getCategoryDao();
		subCategoryDao = daoSession.getSubCategoryDao();
		latestCouponDao = daoSession.getLatestCouponDao();
	}
	
	/**
	 * Closes the helper and the database and clears the session's entity cache. Calling it before
	 * any openDatabase throws on the null helper, and the DAO fields must not be used afterwards
	 * until the next openDatabase.
	 */
	final void closeDatabase() {
		helper.close();
		database.close();
		daoSession.clear();
	}
	
	/**
	 * The dialog cannot be cancelled, so the back key and outside taps do not dismiss it. Each of
	 * the two buttons is handled by a listener holding this activity, and the dismiss listener
	 * runs after either one.
	 */
	final void showGpsDisabledAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("GPS is disabled in your device. Would you like to enable it?").setCancelable(false)
				.setPositiveButton("Goto Settings Page To Enable GPS", new LocationSettingsListener(this));
		builder.setNegativeButton("Cancel", new CancelFinishListener(this));
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.show();
	}
	
	/**
	 * GpsActiveService is stopped if running and then started again, so every resume restarts it.
	 * NotificationService is also stopped if running and then started only when notifications are
	 * enabled in preferences, so a changed setting takes effect on the next resume.
	 */
	private void startBackgroundServices() {
		boolean gpsServiceRunning = ServiceChecker.isServiceRunning(context, GpsActiveService.class);
		Intent gpsService = new Intent(context, GpsActiveService.class);
		if (gpsServiceRunning) {
			stopService(gpsService);
		}
		startService(gpsService);
		Intent notificationService = new Intent(context, NotificationService.class);
		if (ServiceChecker.isServiceRunning(context, NotificationService.class)) {
			Log.e(tag, "NotificationService Stopped");
			stopService(notificationService);
		}
		if (UserPreferences.isNotificationEnabled(context)) {
			Log.e(tag, "NotificationService Started");
			startService(notificationService);
		}
	}
	
	/**
	 * Stops a running UpdateUsedCouponService and starts it again. drawMarkers calls this after a
	 * successful redraw.
	 */
	private void startUsedCouponService() {
		boolean serviceRunning = ServiceChecker.isServiceRunning(context, UpdateUsedCouponService.class);
		Intent usedCouponService = new Intent(context, UpdateUsedCouponService.class);
		if (serviceRunning) {
			stopService(usedCouponService);
		}
		startService(usedCouponService);
	}
	
	/**
	 * Public with a single View parameter, so a layout onClick attribute can call it. It opens
	 * ListUsedCoupons.
	 */
	public void ListUsed(View view) {
		startActivity(new Intent(context, ListUsedCoupons.class));
	}
	
	/**
	 * Another onClick handler. loggingOut blocks repeat taps while a logout is in progress, and
	 * both drawers are closed before performLogout starts the upload or the logout request.
	 */
	public void Logout(View view) {
		if (!loggingOut) {
			loggingOut = true;
			if (leftDrawerLayout.isDrawerOpen(leftDrawer)) {
				leftDrawerLayout.closeDrawer(leftDrawer);
			}
			
			if (rightDrawerLayout.isDrawerOpen(rightDrawer)) {
				rightDrawerLayout.closeDrawer(rightDrawer);
			}
			performLogout();
		}
	}
	
	/**
	 * Forwarded so the drawer toggle updates its indicator for the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		leftDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * The activity is being created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// Loads the SQLCipher native libraries. This must come before loadCategories, the first
		// openDatabase call in onCreate.
		SQLiteDatabase.loadLibs(this);
		com.a.a.b_2.a(this, "YOUR_API_KEY");
		
		fontHelper = new FontHelper(context);
		fragmentManager = getSupportFragmentManager();
		
		myDealerList = new ArrayList<Dealer>();
		fetchedDealers = new ArrayList<Dealer>();
		filteredDealers = new ArrayList<Dealer>();
		leftDrawerItems = new ArrayList<IntStringPair>();
		openDealers = new ArrayList<Dealer>();
		nearbyDealers = new ArrayList<Dealer>();
		categories = new ArrayList<Category>();
		subCategories = new ArrayList<SubCategory>();
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		userNameText = (TextView) this.findViewById(R.id.userName);
		fontHelper.applyFont(userNameText, "Roboto-Regular");
		userImage = (ImageView) this.findViewById(R.id.userImage);
		imageLoader = new ImageLoader(context);
		
		gpsTracker = new GpsTracker(context);
		afterLoadLayout = (LinearLayout) findViewById(R.id.afterload);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		progressBar = (CustomProgress) findViewById(R.id.progressBar);
		leftDrawerLayout = (DrawerLayout) findViewById(R.id.left_drawer_layout);
		leftDrawer = (RelativeLayout) findViewById(R.id.left_drawer);
		rightDrawerLayout = (DrawerLayout) findViewById(R.id.right_drawer_layout);
		rightDrawer = (RelativeLayout) findViewById(R.id.right_drawer);
		
		// Navigation Drawer
		leftDrawerToggle = new MapDrawerToggle(this, this, leftDrawerLayout, R.drawable.ic_drawer, R.string.app_name,
				R.string.app_name);
		// The toggle also serves as the drawer listener, so the action bar indicator follows the
		// drawer state. onPostCreate syncs it once saved state is restored.
		leftDrawerLayout.setDrawerListener(leftDrawerToggle);
		
		// Maps
		try {
			initMaps();
			
			// For any result other than SUCCESS, googleMap stays null as well. The exceptions this
			// causes in drawMarkers and moveCameraWithOffset are caught there.
			int googlePlayservices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			switch (googlePlayservices) {
			case ConnectionResult.SUCCESS:
				mapView = (MapView) findViewById(R.id.map);
				// MapView needs the activity's lifecycle calls forwarded, starting with onCreate.
				// onResume, onLowMemory and onDestroy are forwarded further down.
				mapView.onCreate(savedInstanceState);
				if (mapView != null) {
					googleMap = mapView.getMap();
					googleMap.setOnMarkerClickListener(markerClickListener);
				}
				break;
			
			case ConnectionResult.SERVICE_MISSING:
				ToastUtil.show(context, "SERVICE MISSING");
				break;
			
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				ToastUtil.show(context, "UPDATE REQUIRED");
				break;
			
			default:
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		defaultDistance = 50;
		
		// Requests
		String updateUsedUrl = getResources().getString(R.string.update_used_php);
		updateUsedRequest = new ApiRequest(context, updateUsedUrl);
		
		// Distance SeekBar
		distanceSeek = (SeekBar) findViewById(R.id.distanceSeek);
		distanceLabel = (TextView) findViewById(R.id.distSet);
		
		// Left Drawer
		leftDrawerList = (ListView) findViewById(R.id.left_drawer_list);
		
		distanceSeek.setOnTouchListener(new ParentTouchListener(this));
		distanceSeek.setOnSeekBarChangeListener(new DistanceSeekListener(this));
		
		selectedSubCategoryIds = new ArrayList<Long>();
		rightDrawerLayout.setDrawerListener(drawerListener);
		
		FontHelper fontHelper = new FontHelper(context);
		fontHelper.applyFont(rightDrawerLayout, "roboto");
		
		topLayout = (LinearLayout) findViewById(R.id.lay1);
		bottomLayout = (LinearLayout) findViewById(R.id.lay2);
		handleLayout = (LinearLayout) findViewById(R.id.handle_lay);
		DisplayMetrics metrics = new DisplayMetrics();
		display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		// Example: a screen 1920 pixels high at density 3.0 is 640 dp tall, which gives
		// panelHeight 540. The figure is kept in dp.
		float density = getResources().getDisplayMetrics().density;
		float dpHeight = metrics.heightPixels / density;
		screenSize = new Point();
		display.getSize(screenSize);
		screenWidth = screenSize.x;
		panelHeight = (int) (dpHeight - 100);
		slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		slidingLayout.setPanelSlideListener(panelSlideListener);
		
		topLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.0f);
		bottomLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		
		topLayout.setLayoutParams(topLayoutParams);
		bottomLayout.setLayoutParams(bottomLayoutParams);
		markerOptions = new MarkerOptions();
		
		boundsBuilder = new LatLngBounds.Builder();
		
		// Setup Dealers List
		dealerListView = (ListView) findViewById(R.id.list1);
		// The adapter gets the fetchedDealers list object itself, which updateDealerList and
		// selectMarker later rebuild in place.
		adapter = new DealerAdapter(MapActivity.this, fetchedDealers);
		dealerListView.setAdapter(adapter);
		dealerListView.setOnItemClickListener(dealerItemClickListener);
		
		slidingLayout.setDragView(dealerListView);
		
		slidingLayout.setEnableDragViewTouchEvents(true);
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		handleLayout.setVisibility(View.GONE);
		
		categoryList = (ListView) findViewById(R.id.categoryList);
		categoryAdapter = new SubcategoryAdapter(MapActivity.this, categories);
		categoryList.setAdapter(categoryAdapter);
		categorySelectButton = (Button) findViewById(R.id.categorySelect);
		categorySelectButton.setOnClickListener(categoryClickListener);
		categoryList.setOnTouchListener(new TouchInterceptListener(this));
		
		searchField = (EditText) findViewById(R.id.searchText);
		sortOrderGroup = (RadioGroup) findViewById(R.id.sortOrder);
		sortOrderGroup.setOnCheckedChangeListener(sortModeListener);
		
		// loadCategories needs categoryAdapter and the native libraries in place.
		// requestDealerData then starts the network request for this user.
		loadCategories();
		loadHomeList();
		requestDealerData();
		
		String logoutUrl = getString(R.string.logout_php);
		logoutRequest = new ApiRequest(context, logoutUrl);
		
		// The launch intent is checked at once: a logged-out user closes the activity, and a
		// search action fills in the query.
		handleIntent(getIntent());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_map, menu);
		return true;
	}
	
	/**
	 * Activity is being destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// All teardown runs in one try block, so an exception at any step skips every step after
		// it, including unregistering the receivers. mapView is null without Play services, so its
		// call has a try block of its own, as in onResume and onLowMemory.
		try {
			Log.v(tag, " ----- ============ ON DESTROY -=======---====-----====----- =====");
			try {
				mapView.onDestroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			fetchedDealers.clear();
			openDealers.clear();
			progressBar.stop();
			filteredDealers.clear();
			nearbyDealers.clear();
			myDealerList.clear();
			leftDrawerItems.clear();
			dealers = null;
			categories.clear();
			subCategories.clear();
			leftDrawerItemList = null;
			leftDrawerImages = null;
			markers = null;
			markerPositions = null;
			boundsBuilder = null;
			bounds = null;
			adapter.clear();
			gpsTracker.stopUsingGps();
			gpsTracker.stopSelf();
			// Until here, the receivers registered in onResume keep receiving, even while the
			// activity is paused or stopped.
			LocalBroadcastManager.getInstance(MapActivity.this).unregisterReceiver(gpsReceiver);
			LocalBroadcastManager.getInstance(MapActivity.this).unregisterReceiver(uploadReceiver);
			// startBackgroundServices starts GpsActiveService on each resume, so it is stopped
			// here if it is running.
			boolean serviceRunning = ServiceChecker.isServiceRunning(context, GpsActiveService.class);
			Intent gpsService = new Intent(context, GpsActiveService.class);
			if (serviceRunning) {
				stopService(gpsService);
			}
			
			ViewCleaner.clean(findViewById(R.id.right_drawer_layout));
			System.gc();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, "onDestroy Error : " + e);
		}
	}
	
	/**
	 * Forwarded to MapView first, then the dealer adapter is cleared. onTrimMemory sends every
	 * trim level here as well.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		try {
			mapView.onLowMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.clear();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
	}
	
	/**
	 * A logged-out user closes the activity whatever the intent. For a logged-in user, an intent
	 * without an action throws on equals and is only printed, while SEARCH_ACTION passes its query
	 * extra to applySearchQuery.
	 */
	private void handleIntent(Intent intent) {
		if (UserPreferences.isLoggedIn(context)) {
			try {
				String action = intent.getAction();
				
				if (action.equals("com.google.android.gms.actions.SEARCH_ACTION")) {
					String query = intent.getStringExtra("query");
					applySearchQuery(query);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			finish();
		}
	}
	
	/**
	 * Stores the query, shows it in the search field and reloads the location and dealers through
	 * updateLocation.
	 */
	private void applySearchQuery(String query) {
		searchQuery = query;
		searchField.setText(query);
		updateLocation();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// While loggingOut is set, the home and search items fall through to the default handling.
		if (!loggingOut) {
			switch (item.getItemId()) {
			// The home item toggles the left drawer and closes the right one, so at most one
			// drawer ends up open. The search item does the mirror image.
			case android.R.id.home:
				if (leftDrawerLayout.isDrawerOpen(leftDrawer)) {
					leftDrawerLayout.closeDrawer(leftDrawer);
				} else {
					leftDrawerLayout.openDrawer(leftDrawer);
				}
				
				if (rightDrawerLayout.isDrawerOpen(rightDrawer)) {
					rightDrawerLayout.closeDrawer(rightDrawer);
				}
				return true;
			case R.id.action_search:
				if (rightDrawerLayout.isDrawerOpen(rightDrawer)) {
					rightDrawerLayout.closeDrawer(rightDrawer);
				} else {
					rightDrawerLayout.openDrawer(rightDrawer);
				}
				if (leftDrawerLayout.isDrawerOpen(leftDrawer)) {
					leftDrawerLayout.closeDrawer(leftDrawer);
				}
				return true;
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator after restored state has been applied.
		leftDrawerToggle.syncState();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			mapView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each resume resets these flags and reads a fresh location, which starts a new dealer
		// load before the receivers are registered.
		locationPending = false;
		autoHide = true;
		updateLocation();
		loadUserProfile();
		// The receivers are registered anew on every resume, once each, and unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(gpsReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
		LocalBroadcastManager.getInstance(this).registerReceiver(gpsReceiver, new IntentFilter("gpsonservice"));
		LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, new IntentFilter("UPLOADCOMPLETE"));
		startBackgroundServices();
	}
	
	/**
	 * Every level, including mild ones, triggers the full onLowMemory cleanup, which clears the
	 * dealer adapter.
	 */
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		onLowMemory();
		Log.e(tag, "memory");
	}
	
	/**
	 * Flips one category's flag and recomputes the subcategories. Because loadSubCategories
	 * reselects every subcategory of the selected categories, any subcategory-level choice is
	 * reset. position must be a valid index into categories.
	 */
	public void toggleCategory(int position) {
		boolean selected = categories.get(position).isSelected();
		categories.get(position).setSelected(!selected);
		loadSubCategories();
	}
}
