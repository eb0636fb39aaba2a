/*
 * Shows one dealer's details screen, backed by an encrypted local database. The screen has an
 * image pager, a vertical name strip, tabbed fragments and a slide-in coupon popup. onCreate reads
 * the user and dealer ids, binds the views and builds the tab adapter; every onResume reloads the
 * dealer, its coupons and its ratings and then refreshes the tab fragments, which read the data
 * back through the public getters. Each database step opens a fresh session with openDatabase and
 * ends with closeDatabase, so the DAO fields are usable only between those two calls. Picking a
 * coupon checks the subscription, may send the user to a payment screen whose result reopens the
 * same coupon, and records coupon use and code history.
 */
package com.garsator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.koushikdutta.ion.Ion;
import com.garsator.adapter.DetailPagerAdapter;
import com.garsator.customs.CustomTabPageIndicator;
import com.garsator.customs.VerticalTextView;
import com.garsator.dao.CouponDao;
import com.garsator.dao.CouponHistoryDao;
import com.garsator.dao.CouponUsedDao;
import com.garsator.dao.DaoMaster;
import com.garsator.dao.DaoSession;
import com.garsator.dao.DealerDao;
import com.garsator.dao.RatingDao;
import com.garsator.dao.SubscriptionChecker;
import com.garsator.dao.SubscriptionDao;
import com.garsator.dao.UpgradingOpenHelper;
import com.garsator.util.AppUtil;
import com.garsator.util.GpsTracker;
import com.garsator.util.Logger;
import com.garsator.util.NetworkChecker;
import com.garsator.util.OrderIdGenerator;
import com.garsator.util.ToastUtil;
import com.garsator.util.ViewCleaner;
import com.garsator.prefs.UserPreferences;
import com.garsator.model.Coupon;
import com.garsator.model.CouponHistory;
import com.garsator.model.CouponUsed;
import com.garsator.model.Dealer;
import com.garsator.model.Rating;
import com.garsator.model.Subscription;
import com.garsator.pager.ImagePagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds view references, DAO handles and per-screen state; listener classes and the tab fragments
 * call back into its public and package-private methods.
 */
public class DealerDetailActivity extends FragmentActivity {
    private static final String TAG = DealerDetailActivity.class.getSimpleName();
    private Animation zoomAnimation;
    private double latitude;
    private double longitude;
    private DetailPagerAdapter tabAdapter;
    private ViewPager tabPager;
    private CustomTabPageIndicator tabIndicator;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase database;
    private DealerDao dealerDao;
    private CouponDao couponDao;
    private CouponUsedDao couponUsedDao;
    private RatingDao ratingDao;
    private SubscriptionDao subscriptionDao;
    private CouponHistoryDao couponHistoryDao;
    private RelativeLayout popupLayout;
    private Animation showAnimation;
    private Animation hideAnimation;
    private TextView popTitle;
    private TextView popDistance;
    private ScrollView scrollView;
    private VerticalTextView dealerNameView;
    private LinearLayout popBackground;
    private ImageView popImage;
    private TextView popDescription;
    private TextView popDiscount;
    private TextView popTermsCondition;
    private TextView descriptionLabel;
    private TextView discountLabel;
    private TextView termsLabel;
    private Button purchaseButton;
    private RelativeLayout dialogLayout;
    private EditText dealerCodeEdit;
    /**
     * Parsed from preferences in onCreate and used as the user key for used-coupon, subscription
     * and rating rows.
     */
    private Long userId;
    private String userName;
    private String userEmail;
    private LinearLayout loadingLayout;
    private TextView loadingMessage;
    private RelativeLayout mainLayout;
    RelativeLayout popImageLayout;
    /**
     * Replaced by a new list on every loadCoupons call; stays empty when no dealer is loaded, and
     * holds only the coupons added before a failure if the load throws.
     */
    private List<Coupon> coupons;
    /**
     * Created in onCreate, recreated lazily by openDatabase if null, and closed in onDestroy.
     */
    UpgradingOpenHelper dbHelper;
    Dealer dealer;
    List<Rating> ratings;
    private Long dealerId;
    private CirclePageIndicator imageIndicator;
    private Context context = this;
    /**
     * Read by onBackPressed to decide whether Back closes the popup or leaves the screen.
     */
    private boolean popupShowing = false;
    /**
     * Set by showCouponPopup and read by ApplyCode, UseCoupon and onActivityResult; it stays empty
     * until a coupon is chosen.
     */
    private String selectedCouponCode = "";
    private boolean dialogShowing = false;
    /**
     * Filled by showDealerDetails and shown as the popup title, so a popup opened before that
     * shows an empty title.
     */
    private String dealerTitle = "";
    /**
     * Runs once after the first layout pass: it unregisters itself right away so later layout
     * passes do not log again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            ViewTreeObserver obs = mainLayout.getViewTreeObserver();

            // removeOnGlobalLayoutListener exists only from API 16; older devices need the
            // deprecated method with the old name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                obs.removeOnGlobalLayoutListener(this);
            } else {
                obs.removeGlobalOnLayoutListener(this);
            }

            Logger.debug(TAG, mainLayout.getWidth() + " x " + mainLayout.getHeight());
        }
    };

    /**
     * Attached to the popup button when hasSubscription finds no active subscription.
     */
    private View.OnClickListener purchaseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            StartSubscription();
        }
    };

    /**
     * Only forwards to startPayment.
     */
    final void StartSubscription() {
        startPayment();
    }

    /**
     * Attached to the popup button only for a subscribed user who is close enough to the dealer.
     */
    private View.OnClickListener useCouponListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UseCoupon();
        }
    };
    /**
     * Stops showRateDialog from stacking dialogs; nothing in this class sets it back to false.
     */
    boolean rateDialogShowing = false;

    /**
     * Stores a new rating row with a null id, so the DAO assigns the key, status "0" and updated
     * 0; the float becomes text by concatenation, so 4.5 is stored as "4.5". If the insert throws,
     * the error is ignored and the reload steps still run.
     */
    void submitRating(float rate, String ratingMessage) {
        Logger.debug(TAG, rate + "  " + ratingMessage);
        try {
            openDatabase();
            ratingDao.insert(new Rating(null,
                    dealerId,
                    userId,
                    userName,
                    UserPreferences.getUserImage(context),
                    rate + "",
                    ratingMessage,
                    "0",
                    0L
            ));
            // Sits after the insert inside the try, so the toast appears only when the insert did
            // not throw.
            ToastUtil.show(context, "Rating is awaiting for approval");
            closeDatabase();
        } catch (Exception ex) {
        }
        // Reloads coupons and ratings before refreshing the tabs, so the fragments read the new
        // lists.
        loadCoupons();
        loadRatings();
        refreshAdapter();
    }

    /**
     * INVISIBLE keeps the loading layout's space in the layout rather than removing it.
     */
    private void setLoading(boolean isLoading, String message) {
        if (isLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
        loadingMessage.setText(message);
    }

    /**
     * Marks a rating as deleted instead of removing it: it sets status "3", resets updated to 0
     * and writes the row back with replace. If no row has that id, setStatus throws on null, the
     * error is only printed, and the lists still reload.
     */
    void deleteRating(Long ratingId) {
        try {
            openDatabase();
            Rating rating = (Rating) ratingDao.loadByRowId(ratingId.longValue());
            rating.setStatus("3");
            rating.setUpdated(0L);
            ratingDao.insertOrReplaceInTx(rating);
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadCoupons();
        loadRatings();
        refreshAdapter();
    }

    /**
     * Returns true only when the user passes the subscription check, the coupon exists and this
     * user has no used-coupon record for it; in that case it fills the popup and saves the code to
     * history. Any exception returns false, which keeps the popup closed.
     */
    private boolean checkCoupon(String couponCode) {
        boolean isSelectable = false;

        try {
            // The checker is closed straight after reading, before this method opens its own
            // database session.
            SubscriptionChecker checker = new SubscriptionChecker(context);
            boolean isSubscribed = checker.isSubscribed();
            checker.close();

            // An unsubscribed user goes to payment and gets false here; showCouponPopup already
            // stored the code, so a successful payment result calls it again.
            if (!isSubscribed) {
                startPayment();
            } else {

                openDatabase();
                // Matches the coupon's Id against the given code; when no row matches, get(0)
                // throws, the catch returns false and no popup opens.
                final Coupon coupon = (Coupon) couponDao.queryBuilder().where(CouponDao.Properties.Id.eq(
                        couponCode
                )).list().get(0);
                // Finds this user's use records for the coupon; any record means the coupon was
                // already used.
                List<CouponUsed> usedCoupons = couponUsedDao.queryBuilder().
                        where(CouponUsedDao.Properties.CouponId.eq(couponCode),
                                CouponUsedDao.Properties.UserId.eq(userId))
                        .list();

                closeDatabase();
                // A used coupon returns false with no popup and no history entry.
                if (usedCoupons.size() != 0) {
                    isSelectable = false;
                } else {
                    isSelectable = true;
                    if (coupon != null) {
                        // The image name is joined to a fixed upload path; Ion loads it at 200x200
                        // and shows the placeholder while loading and the error drawable on
                        // failure.
                        String popImageUrl = "http://coupon-images.example/uploads/coupon/" + coupon.getImage();
                        String Dealer = dealerTitle;
                        final String description = coupon.getDescription();
                        String discount = coupon.getDiscountText();
                        String terms = coupon.getTermsCondition();

                        String backgroundColor = coupon.getColor();

                        if (backgroundColor.equals("")) {
                        }

                        String textColor = coupon.getTextColor();

                        if (textColor.equals("")) {
                        }

                        popTitle.setText(Dealer + "");
                        popDescription.setText(description);
                        popDiscount.setText(discount);
                        popTermsCondition.setText(terms);

                        Ion.with(popImage).resize(200, 200).placeholder(R.drawable.loading_image)
                                .error(R.drawable.no_image_found).load(popImageUrl);

                        purchaseButton.setVisibility(View.VISIBLE);

                        // Stores the current position in the fields for the distance test below.
                        latitude = locationTracker.getLatitude();
                        longitude = locationTracker.getLongitude();

                        //checking subscription
                        if (!hasSubscription()) {
                            purchaseButton.setText("Subscribe Now");
                            purchaseButton.setOnClickListener(purchaseListener);
                            purchaseButton.setVisibility(View.VISIBLE);
                        } else {
                            purchaseButton.setText("Use Coupon");

                            // The button shows only when the distance from
                            // AppUtil.calculateDistance is under 10, in the same unit that
                            // showDealerDetails labels km. For example, 3.2 shows the button and
                            // 12 hides it, so the coupon cannot be used from there.
                            double distance = AppUtil.calculateDistance(latitude, longitude, dealer.getPlaceLat(), dealer.getPlaceLng());
                            Log.e(TAG, "" + distance);

                            if (distance < 10) {
                                purchaseButton.setVisibility(View.VISIBLE);
                            } else {
                                purchaseButton.setVisibility(View.INVISIBLE);
                            }

                            purchaseButton.setOnClickListener(useCouponListener);
                        }

                        isSelectable = true;
                    }
                }

                // The earlier session was closed at the used-coupon check, so saving history needs
                // its own open and close.
                if (isSelectable) {
                    openDatabase();
                    saveCodeHistory(couponCode);
                    closeDatabase();

                }

                Log.e(TAG, isSelectable + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
            isSelectable = false;
        }
        return isSelectable;
    }

    /**
     * Must run after setContentView and after fragmentManager and dealerId are set, because the
     * tab adapter is built from both.
     */
    private void bindViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        popImageLayout = (RelativeLayout) findViewById(R.id.pop_image_lay);

        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        loadingMessage = (TextView) findViewById(R.id.loading_message);

        // The loading overlay, coupon popup and code dialog all start hidden.
        setLoading(false, "");

        popupLayout = (RelativeLayout) findViewById(R.id.popupLay);
        popupLayout.setVisibility(View.INVISIBLE);
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        popBackground = (LinearLayout) findViewById(R.id.popBackground);
        popImage = (ImageView) findViewById(R.id.pop_couponimage);
        popTitle = (TextView) findViewById(R.id.popTitle);
        popDistance = (TextView) findViewById(R.id.popDistance);
        popDescription = (TextView) findViewById(R.id.popDescription);
        popDiscount = (TextView) findViewById(R.id.popDiscount);
        popTermsCondition = (TextView) findViewById(R.id.poptermscondition);

        descriptionLabel = (TextView) findViewById(R.id.description_label);
        discountLabel = (TextView) findViewById(R.id.discount_label);
        termsLabel = (TextView) findViewById(R.id.termscondition_label);

        purchaseButton = (Button) findViewById(R.id.purchase);
        dialogLayout = (RelativeLayout) findViewById(R.id.dialogLay);
        dialogLayout.setVisibility(View.INVISIBLE);

        dealerCodeEdit = (EditText) findViewById(R.id.dealerCodeEdittext);

        dealerNameView = (VerticalTextView) findViewById(R.id.dealer_name);

        imagePager = (ViewPager) findViewById(R.id.imagePager);
        imageIndicator = (CirclePageIndicator) findViewById(R.id.imageindicator);

        tabAdapter = new DetailPagerAdapter(fragmentManager, dealerId);
        tabPager = (ViewPager) findViewById(R.id.pager);
        tabPager.setAdapter(tabAdapter);
        tabIndicator = (CustomTabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(tabPager);

        // Two listeners on the main layout: the size logger above and a separate listener that
        // receives this activity.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DealerDetailLayoutListener(this));
    }

    /**
     * loadByRowId returns null when no row has dealerId, for example the default 0, which leaves
     * the dealer null. On an exception the previous value is kept.
     */
    private void loadDealer() {
        try {
            openDatabase();
            dealer = (Dealer) dealerDao.loadByRowId(dealerId.longValue());
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ViewPager imagePager;
    private PagerAdapter imageAdapter;
    private FragmentManager fragmentManager;
    private GpsTracker locationTracker;

    /**
     * A null dealer throws on the first getter; the catch only prints it, so the images, distance
     * and name are left unfilled.
     */
    private void showDealerDetails() {
        try {
            List<String> arrayList = new ArrayList<String>();

            // Keeps only non-empty image names, in slot order; if image1 and image3 are set, the
            // pager gets two pages.
            if (!dealer.getImage1().equals("")) {
                arrayList.add(dealer.getImage1());
            }
            if (!dealer.getImage2().equals("")) {
                arrayList.add(dealer.getImage2());
            }
            if (!dealer.getImage3().equals("")) {
                arrayList.add(dealer.getImage3());
            }
            if (!dealer.getImage4().equals("")) {
                arrayList.add(dealer.getImage4());
            }

            // The pager adapter takes an array, so the list is copied into one of matching size.
            String[] images = new String[arrayList.size()];

            for (int i = 0; i < arrayList.size(); i++) {
                images[i] = arrayList.get(i);
            }

            imageAdapter = new ImagePagerAdapter(fragmentManager, images);

            imagePager.setAdapter(imageAdapter);

            // The dot indicator is bound only when there is more than one image; otherwise it is
            // hidden.
            if (arrayList.size() > 1) {
                imageIndicator.setViewPager(imagePager);
                imageIndicator.setSnap(true);
            } else {
                imageIndicator.setVisibility(View.INVISIBLE);
            }

            // Distance from the tracker's current position to the dealer's stored coordinates,
            // shown with a km suffix.
            double distance = AppUtil.calculateDistance(locationTracker.getLatitude(), locationTracker.getLongitude(), dealer.getPlaceLat(), dealer.getPlaceLng());
            popDistance.setText(distance + " km");

            String color = dealer.getColor();
            String colorText = dealer.getColorCodeText();

            // An empty colour falls back to "000000", which becomes "#000000", black.
            if (color.equals("")) {
                color = "000000";
            }
            if (colorText.equals("")) {
                colorText = "000000";
            }

            dealerTitle = dealer.getName() + "";
            dealerNameView.setText(dealerTitle);
            dealerNameView.setOrientation(4);

            // Each colour is set in its own try, so a value that cannot be parsed skips only that
            // colour and the other is still applied.
            try {
                dealerNameView.setColorValue("#" + color);
            } catch (Exception e) {
            }
            try {
                dealerNameView.setTextColor(Color.parseColor("#" + colorText));
            } catch (Exception e) {
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads this user's subscription rows, lets AppUtil.getExpiryDate pick an expiry, and returns
     * true only when one exists and AppUtil.isExpired says it has not passed.
     */
    private boolean hasSubscription() {
        boolean hasSubscription = false;

        openDatabase();
        List<Subscription> subscriptions = subscriptionDao.queryBuilder()
                .where(SubscriptionDao.Properties.UserId.eq(userId))
                .list();
        closeDatabase();

        String expiryDate = AppUtil.getExpiryDate(subscriptions);
        if (expiryDate != null) {
            Log.e(TAG, "Expiry Date Final: " + expiryDate);
            boolean expired = AppUtil.isExpired(expiryDate);
            if (!expired) {
                hasSubscription = true;
            }
        }

        return hasSubscription;
    }

    /**
     * Builds the payment screen's parameters and starts it for result code 1022, which
     * onActivityResult watches for. The order id comes from the current time in milliseconds
     * passed through OrderIdGenerator. Merchant, currency, amount, access code and return URLs
     * come from string resources; only the billing name and email are filled, from preferences,
     * and the other billing fields are sent blank.
     */
    private void startPayment() {
        final String orderId = Long.toString(new Date().getTime());
        if (!orderId.equals("")) {
            Intent intent = new Intent(DealerDetailActivity.this, WebViewActivity.class);
            intent.putExtra("order_id", OrderIdGenerator.generate(orderId).toString().trim());

            intent.putExtra("merchant_id", getString(R.string.ccavenue_merchantid));
            intent.putExtra("currency", getString(R.string.ccavenue_currency));
            intent.putExtra("amount", getString(R.string.ccavenue_amount));
            intent.putExtra("access_code", getString(R.string.ccavenue_accesscode));
            intent.putExtra("redirect_url", getString(R.string.ccavenue_redirect_url));
            intent.putExtra("cancel_url", getString(R.string.ccavenue_cancel_url));

            intent.putExtra("billing_name", UserPreferences.getUserName(context));
            intent.putExtra("billing_address", "");
            intent.putExtra("billing_country", "");
            intent.putExtra("billing_state", "");
            intent.putExtra("billing_city", "");
            intent.putExtra("billing_zip", "");
            intent.putExtra("billing_tel", "");
            intent.putExtra("billing_email", UserPreferences.getUserEmail(context));
            startActivityForResult(intent, 1022);
        }
    }

    /**
     * Each call opens the database again and builds a new DaoMaster, session and set of DAOs on
     * the new handle. DAO fields left over from an earlier session therefore belong to a closed
     * database and must not be used.
     */
    private void openDatabase() {
        if (dbHelper == null) {
            dbHelper = new UpgradingOpenHelper(this, "discountbook-db", null);
        }

        // SQLCipher needs the passphrase on every open, and SQLiteDatabase.loadLibs in onCreate
        // must already have run.
        database = dbHelper.getWritableDatabase("secret-key");
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();

        couponUsedDao = daoSession.getCouponUsedDao();
        couponDao = daoSession.getCouponDao();
        dealerDao = daoSession.getDealerDao();
        subscriptionDao = daoSession.getSubscriptionDao();
        couponHistoryDao = daoSession.getCouponHistoryDao();
        ratingDao = daoSession.getRatingDao();
    }

    /**
     * Closes the handle and clears the session's entity cache, so the next session reads fresh
     * rows. It assumes openDatabase ran first, because database is null until then.
     */
    private void closeDatabase() {
        database.close();
        daoSession.clear();
    }

    /**
     * Rebuilds the coupon list for the current dealer in ascending Order. It also sets each
     * coupon's selected flag: false only when the user is subscribed and has not used the coupon,
     * true in every other case.
     */
    private void loadCoupons() {
        coupons = new ArrayList<>();

        if (dealer != null) {
            try {
                SubscriptionChecker checker = new SubscriptionChecker(context);
                boolean isSubscribed = checker.isSubscribed();
                checker.close();

                openDatabase();
                // The dealer's text colour is put into each coupon's title and its background
                // colour into the subtitle; these values exist only on the in-memory objects and
                // are never saved.
                final String color = dealer.getColor();
                final String colorText = dealer.getColorCodeText();

                List<Coupon> dealerCoupons = couponDao.queryBuilder().where(CouponDao.Properties.DealerId.eq(dealerId))
                        .orderAsc(CouponDao.Properties.Order).list();

                for (int i = 0; i < dealerCoupons.size(); i++) {
                    final Coupon coupon = dealerCoupons.get(i);

                    Log.e("COUPON", coupon.getCouponCode() + " " + coupon.getOrder());

                    coupon.setTitle(colorText);
                    coupon.setSubtitle(color);

                    // The coupon id as text, matched against the CouponId column of the
                    // used-coupon table.
                    String couponId = coupon.getId() + "";
                    //Checking if not used
                    if (isSubscribed) {
                        List<CouponUsed> usedCoupons = couponUsedDao.queryBuilder().where(CouponUsedDao.Properties.CouponId
                                .eq(couponId), CouponUsedDao.Properties.UserId.eq(userId))
                                .list();

                        if (usedCoupons.size() == 0) {
                            coupon.setSelected(false);
                        } else {
                            coupon.setSelected(true);
                        }
                    } else {
                        coupon.setSelected(true);
                    }
                    coupons.add(coupon);
                }

                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a View so it can act as a click handler. It records a use of the selected coupon only
     * when the typed text equals the dealer's access code exactly.
     */
    public void ApplyCode(View view) {
        if (dealer.getAccessCode().equals(dealerCodeEdit.getText().toString())) {
            // A 24-hour local timestamp in year-month-day hours:minutes:seconds form, stored with
            // the use record.
            String useDate = AppUtil.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());

            ToastUtil.show(context, "Successfully Used");
            try {

                openDatabase();
                couponUsedDao.insert(new CouponUsed(
                        null,
                        selectedCouponCode,
                        userId,
                        useDate,
                        0L
                ));
                closeDatabase();
            } catch (Exception ex) {
            }
            // Reload, refresh and close both overlays, so the tabs show the coupon as used.
            loadCoupons();
            loadRatings();
            refreshAdapter();
            hideCodeDialog();
            hideCouponPopup();
        } else {
            ToastUtil.show(context, "Incorrect Code");
        }
        // The code field is cleared on success and on a wrong code alike.
        dealerCodeEdit.setText("");
    }

    public void CloseLayout(View view) {
        hideCouponPopup();
    }

    /**
     * Records a use of the selected coupon with no access-code check. It is reached through
     * useCouponListener, which is attached only for subscribed users within range.
     */
    public void UseCoupon() {
        new NetworkChecker(context).isConnected();
        String useDate = AppUtil.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());

        ToastUtil.show(context, "Successfully Used");
        try {

            openDatabase();
            couponUsedDao.insert(new CouponUsed(
                    null,
                    selectedCouponCode,
                    userId,
                    useDate,
                    0L
            ));
            closeDatabase();
        } catch (Exception ex) {
        }
        loadCoupons();
        loadRatings();
        refreshAdapter();
        hideCodeDialog();
        hideCouponPopup();
    }

    boolean deleteDialogShowing = false;

    /**
     * Opens a confirm dialog for deleting one rating. The flag blocks a second dialog, and nothing
     * in this class sets it back to false.
     */
    public void showDeleteDialog(final Long ratingId) {

        if (!deleteDialogShowing) {
            deleteDialogShowing = true;

            final Dialog dialog = new Dialog(context,
                    android.R.style.Theme_DeviceDefault_Dialog);
            // Touching outside the dialog does not close it, so only the buttons dismiss it.
            dialog.setCanceledOnTouchOutside(false);

            dialog.setContentView(R.layout.dialog_deleterate);
            dialog.setOnDismissListener(new DeleteDialogDismissListener(this));

            dialog.setTitle("Delete Comment");
            String message = "Are you sure you want to delete comment";
            Spanned sp = Html.fromHtml("<b>" + message + "</b>");

            final TextView tv = (TextView) dialog.findViewById(R.id.message);
            tv.setText(sp);

            Button cancel = (Button) dialog.findViewById(R.id.cancel);


            Button delete = (Button) dialog.findViewById(R.id.delete);

            cancel.setOnClickListener(new DialogCancelClickListener(this, dialog));

            // The confirm listener receives the rating id and the dialog, so it can act on that
            // rating and close the dialog.
            delete.setOnClickListener(new ConfirmClickListener(this, ratingId, dialog));

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Opens the popup only when checkCoupon returns true; it plays the show animation and sets
     * popupShowing so Back can close it.
     */
    public void showCouponPopup(String couponCode) {
        // Kept before the check, so that the payment screen's answer can reopen this coupon.
        selectedCouponCode = couponCode;
        boolean shown = checkCoupon(couponCode);

        if (shown) {
            popupLayout.setVisibility(View.VISIBLE);
            popupLayout.startAnimation(showAnimation);
            popupShowing = true;
        }
    }

    //method used to save code history, newest code first
    protected void saveCodeHistory(String codeResult) {
        // Uses couponHistoryDao without opening the database itself, so callers must wrap it in
        // openDatabase and closeDatabase, as checkCoupon does.
        List<CouponHistory> historyList = couponHistoryDao.queryBuilder().list();

        if (historyList.size() == 0) {
            CouponHistory history = new CouponHistory(null, codeResult);
            couponHistoryDao.insertOrReplaceInTx(history);
        } else {
            List<CouponHistory> newHistoryList = new ArrayList<>();
            // If the code appears more than once, the last matching index is the one remembered.
            int duplicateIndex = -1;
            boolean includeLatest = false;
            for (int i = 0; i < historyList.size(); i++) {
                CouponHistory couponHistory = historyList.get(i);
                String couponCode = couponHistory.getCouponCode();

                if (couponCode.equals(codeResult)) {
                    duplicateIndex = i;
                    includeLatest = true;
                }
            }

            // The new code always goes first. A code already in the list moves to the front and
            // every other entry is kept, with no cap: [A,B,C] with B gives [B,A,C].
            newHistoryList.add(new CouponHistory(null, codeResult));
            if (includeLatest) {
                for (int j = 0; j < historyList.size(); j++) {
                    if (duplicateIndex != j) {
                        newHistoryList.add(new CouponHistory(null, historyList.get(j).getCouponCode()));
                    }
                }
            } else {
                // A new code keeps only the first nine old entries, so ten entries plus a new X
                // give X followed by the first nine, still ten in total.
                for (int i = 0; i < historyList.size(); i++) {
                    if (i < 9) {
                        newHistoryList.add(new CouponHistory(null, historyList.get(i).getCouponCode()));
                    }
                }
            }
            // The table is cleared and rewritten, so each row gets a new key in list order.
            couponHistoryDao.deleteAll();
            couponHistoryDao.insertOrReplaceInTx(newHistoryList);
        }
    }

    /**
     * Reads the tracker's current fix each time it is called; nothing is cached.
     */
    public LatLng getUserLatLng() {
        double latitude = locationTracker.getLatitude();
        double longitude = locationTracker.getLongitude();

        return new LatLng(latitude, longitude);
    }

    /**
     * The visibility check makes repeated calls no-ops, so the hide animation runs only once.
     */
    public void hideCouponPopup() {
        if (popupLayout.getVisibility() != View.INVISIBLE) {
            popupShowing = false;
            popupLayout.setVisibility(View.INVISIBLE);
            popupLayout.startAnimation(hideAnimation);
        }
    }

    public void hideCodeDialog() {
        if (dialogLayout.getVisibility() != View.INVISIBLE) {
            dialogShowing = false;
            dialogLayout.setVisibility(View.INVISIBLE);
            dialogLayout.startAnimation(hideAnimation);
        }
    }

    /**
     * Tells the tab adapter to rebuild its fragments, which then read getCoupons and getRatings
     * again.
     */
    public void refreshAdapter() {
        tabAdapter.refreshFragments();
    }

    /**
     * Opens the rating dialog once while rateDialogShowing is false; the submit listener gets the
     * bar, the comment field and the dialog.
     */
    public void showRateDialog() {
        if (!rateDialogShowing) {
            rateDialogShowing = true;

            final Dialog dialog = new Dialog(context,
                    android.R.style.Theme_DeviceDefault_Dialog);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setContentView(R.layout.dialog_rate);
            dialog.setOnDismissListener(new RateDialogDismissListener(this));

            dialog.setTitle("Rate Dealer");

            final RatingBar rate = (RatingBar) dialog.findViewById(R.id.ratedealer);
            final EditText comment = (EditText) dialog.findViewById(R.id.ratedealerEdittext);
            // Limits the comment box to three lines.
            comment.setMaxLines(3);
            Button rateButton = (Button) dialog.findViewById(R.id.rate);

            rateButton.setOnClickListener(new RatingSubmitClickListener(this, rate, comment, dialog));
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Returns the list from the latest loadCoupons call, or null before the first one.
     */
    public List<Coupon> getCoupons() {
        return coupons;
    }

    /**
     * Returns the dealer from the latest loadDealer call, which is null when none was found.
     */
    public Dealer getDealer() {
        if (dealer != null) {
            return dealer;
        } else {
            return null;
        }
    }

    /**
     * Starts with an empty list, so a failed query leaves callers with an empty list rather than
     * null.
     */
    public void loadRatings() {
        ratings = new ArrayList<Rating>();
        try {
            openDatabase();
            ratings = ratingDao.queryBuilder().where(RatingDao.Properties.dealerId.eq(dealerId)).list();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Rating> getRatings() {
        return ratings;
    }

    /**
     * Only result code 1022, the payment screen, is handled: on RESULT_OK the stored coupon code
     * is checked again and its popup opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1022:
                    showCouponPopup(selectedCouponCode);
                    break;
            }
        }


    }

    /**
     * Back closes the code dialog first and clears its field, then the coupon popup, and only then
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (dialogShowing) {
            hideCodeDialog();
            dealerCodeEdit.setText("");
        } else if (popupShowing) {
            hideCouponPopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dealer);

        // SQLCipher's native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(this);
        dbHelper = new UpgradingOpenHelper(this, "discountbook-db", null);
        locationTracker = new GpsTracker(context);

        // parseLong throws if the stored user id is missing or not numeric.
        userId = Long.parseLong(UserPreferences.getUserId(context));
        userName = UserPreferences.getUserName(context);
        userEmail = UserPreferences.getUserEmail(context);

        // A missing "id" extra gives 0, which loadDealer then looks up like any other row id.
        dealerId = getIntent().getLongExtra("id", 0L);

        fragmentManager = getSupportFragmentManager();

        zoomAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.rtl_appear);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.ltr_disappear);

        // Runs last, after fragmentManager and dealerId are set, because bindViews passes both to
        // the tab adapter.
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All cleanup steps share one try, so the first failure skips the rest and is only logged.
        try {
            Logger.info(TAG, " ----- ============ ON DESTROY -=======---====-----====----- =====");
            locationTracker.stopUsingGps();
            locationTracker.stopSelf();

            ViewCleaner.clean(findViewById(R.id.main));
            closeDatabase();
            dbHelper.close();
        } catch (Exception e) {
            Logger.debug(TAG, "onDestroy Error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reloads everything on every resume, so changes made elsewhere appear when the user returns.
     * The order matters: the dealer must load before its coupons and details, and the tabs refresh
     * last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDealer();
        loadCoupons();
        loadRatings();

        showDealerDetails();
        refreshAdapter();
    }

}
