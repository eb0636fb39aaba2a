/*
 * Shows the signed-in user's stored name, email, image and subscription status, and lets the user
 * change the name or image and apply a free coupon code. A new image goes from camera (request 1)
 * or gallery (request 2) to CropImage (request 3), and onActivityResult stores the cropped path in
 * capturedImagePath, which GoChange later reads to pick the image name it sends. Subscription
 * status comes from an encrypted local database that openDatabase and closeDatabase open and close
 * around each query. SQLiteDatabase.loadLibs in onCreate must run before any of those queries. The
 * isSubmitting and isApplyingCoupon flags block a repeat request while set.
 */
package com.garsator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsator.crop.CropImage;
import com.garsator.customs.CheckBoxCustom;
import com.garsator.dao.DaoMaster;
import com.garsator.dao.DaoSession;
import com.garsator.dao.SubscriptionDao;
import com.garsator.dao.UpgradingOpenHelper;
import com.garsator.model.Subscription;
import com.garsator.network.ApiRequest;
import com.garsator.prefs.UserPreferences;
import com.garsator.util.AppUtil;
import com.garsator.util.ImageLoader;
import com.garsator.util.Logger;
import com.garsator.util.NetworkChecker;
import com.garsator.util.ToastUtil;
import com.garsator.util.ViewCleaner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class EditProfileActivity extends Activity{

    static String TAG = "EditProfileActivity";
	private ImageLoader imageLoader;
	private ImageView userImage;
	EditText nameEditText;
	private EditText emailEditText;
	private LinearLayout loadingLayout;
	private TextView loadingMessage;
	/**
	 * Both ApiRequest objects are built once in onCreate and reused; each submit replaces their
	 * params and callback before calling execute.
	 */
	private ApiRequest editProfileRequest;
	private String editProfileUrl;
	private RelativeLayout dialogLayout;
	private EditText dealerCodeEditText;
	private ApiRequest subscribeFreeRequest;
	private String subscribeFreeUrl;
	private TextView useCodeButton;
	private TextView subscriptionEndText;
	private Animation showAnimation;
	private Animation hideAnimation;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase database;
	private UpgradingOpenHelper openHelper;
	Context context = this;
	/**
	 * Path of the last cropped image; the empty string means no new image was chosen, and GoChange
	 * then keeps the stored image name.
	 */
	String capturedImagePath = "";
	boolean isSubmitting = false;
	/**
	 * Loaded from preferences in onCreate; isValidName rejects a name equal to it, and GoChange
	 * falls back to it when the field is emptied.
	 */
	private String originalName = "";
	boolean isApplyingCoupon = false;
	/**
	 * Tracks the coupon dialog so onBackPressed closes the dialog instead of the screen.
	 */
	private boolean isDialogShown = false;
	CheckBoxCustom notificationCheckBox;
	Long userId;
	SubscriptionDao subscriptionDao;
	String imageName;
	boolean isPaused = false;
	
	
	/**
	 * A status of true hides the loading layout and false shows it, and the message is set either
	 * way. Each call in this class passes true with an empty message.
	 */
	final void setLoading(boolean status, String message) {
		
		if (status) {
			
			loadingLayout.setVisibility(View.INVISIBLE);
			
		} else {
			
			loadingLayout.setVisibility(View.VISIBLE);
		}
		
		loadingMessage.setText(message);
	}
	
	
	/**
	 * Starts CropImage under request code 3 with a 2:2 aspect, so the crop is square, and the
	 * saved path returns in onActivityResult case 3. The save path is one fixed file, so each crop
	 * replaces the last.
	 */
	private void startCrop(final String imagePath) {
    	
    	String imageSavePath = getCropImagePath();
    	
    	Intent cropIntent = new Intent(EditProfileActivity.this, CropImage.class);
		cropIntent.putExtra("image-path", imagePath);	   
	    cropIntent.putExtra("image_save_path", imageSavePath);	
	    cropIntent.putExtra("scale", true);
	    cropIntent.putExtra("aspectX", 2);
	    cropIntent.putExtra("aspectY", 2);
	    startActivityForResult(cropIntent, 3);
    }
	
	// Decodes the image downsampled by a power of two, keeping both sides around or above 200 pixels
	 private Bitmap decodeSampledBitmap(String imagePath) {
		 
			Bitmap decodedSampleBitmap = null;
			int maxEdge = 200;
			int scale = 1;
			File imageFile = new File(imagePath);
			
			BitmapFactory.Options bitmapOptions;
			
			try {
				
				bitmapOptions = new BitmapFactory.Options();
				// The first pass reads only the dimensions into outWidth and outHeight, without
				// allocating pixels.
				bitmapOptions.inJustDecodeBounds = true;
				FileInputStream boundsStream = new FileInputStream(imageFile);
				BitmapFactory.decodeStream(boundsStream, null, bitmapOptions);
				boundsStream.close();
				
				// Example: a 1600x1200 image has halves of 800x600 at scale 1 and 400x300 at scale
				// 2, and both pass. At scale 4 the halves are 200x150, and 150 is below 200, so
				// the loop stops with scale 4 and a 400x300 bitmap. If the bounds could not be
				// read the sizes are -1, and the loop stops at scale 1.
				while (true) {
					
					int height = bitmapOptions.outHeight / scale;
					int width = bitmapOptions.outWidth / scale;
					
					if ((width / 2) < maxEdge || (height / 2) < maxEdge) {
						
						break;
					}
					scale *= 2;
				}
				
				
				// A fresh Options clears inJustDecodeBounds, so this pass decodes real pixels,
				// keeping one of every scale pixels in each direction.
				bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inSampleSize = scale;			
				FileInputStream imageStream = new FileInputStream(imageFile);
				decodedSampleBitmap = BitmapFactory.decodeStream(imageStream, 
						                                                                null, 
						                                                                bitmapOptions);
				imageStream.close();
			} catch (IOException e) {}
			
			// An IOException leaves the result null, and setImageBitmap(null) then clears the
			// preview instead of showing an error.
			return decodedSampleBitmap;
	}
	    
	
	/**
	 * A name is valid only when it differs from originalName, is non-empty and has no leading
	 * space. For example, " Ann" and the unchanged stored name both return false.
	 */
	private boolean isValidName(String newName) {
		
		if (originalName.equals(newName)) return false;
		
		if (newName.length() == 0) return false;
		
		if (newName.startsWith(" ")) return false;
		
		return true;
	}
	
	
	final  void refreshSubscriptionStatus() {
	
		Log.e(TAG, "SETTING SUBSCRIBE");
		
		// The database is opened for this single query and closed before any view is touched. The
		// query returns every Subscription row of the current userId.
		openDatabase();
		
		List<Subscription> allSubscriptions = subscriptionDao.queryBuilder()
        														.where(SubscriptionDao.Properties.UserId.eq(userId))
        														.list();
		closeDatabase();
		
		// A null result means the user has no subscription. Otherwise the conversion below reads
		// the value as yyyy-MM-dd HH:mm:ss.
		String finalExpiryDate = AppUtil.getExpiryDate(allSubscriptions);
		
		if (finalExpiryDate == null) {
			
			useCodeButton.setVisibility(View.VISIBLE);
			subscriptionEndText.setText("Not Yet Subscribed");
			
		} else {
			
			Log.e(TAG, "Expiry Date Final: " + finalExpiryDate);
			
			if (AppUtil.isExpired(finalExpiryDate)) {
				
				useCodeButton.setVisibility(View.VISIBLE);	
				
				subscriptionEndText.setText("Subscription Expired");
				
			} else {
				
				// Only an active subscription hides the Use Code button, and its end is shown as
				// full month name, day and year.
				useCodeButton.setVisibility(View.GONE);
				
				String endingSubscriptionDate = AppUtil.convertDateFormat(finalExpiryDate, "yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy");
				subscriptionEndText.setText("Subscription Ends on " + endingSubscriptionDate);
			}
		}
	}
	
	
	/**
	 * Each call builds a new helper, encrypted database and DAO session into the fields, so every
	 * openDatabase needs a matching closeDatabase afterwards.
	 */
	final void openDatabase() {
		
		openHelper = new UpgradingOpenHelper(this, "discountbook-db", null);
		database = openHelper.getWritableDatabase("secret-key");		
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		subscriptionDao = daoSession.getSubscriptionDao();
	}
	
	
	/**
	 * Closes the helper and database and clears the session's cached entities. Calling it before
	 * openDatabase throws on the null fields.
	 */
	final void closeDatabase() {
		
		openHelper.close();
		database.close();
		daoSession.clear();
	}
	private void setupActionBar() {
		
		ActionBar actionBar =  getActionBar();
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle("Edit Profile");
		}
	}
	
	private String getCropImagePath() {
		
		File imageFile = null;
		// The folder under external storage is named after the app and is created on first use.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
	 	if (!mediaStorageDir.exists()){
	 		mediaStorageDir.mkdirs();
	 	}
	 	
	 	imageFile = new File(mediaStorageDir, "cropImage.jpg");
		return imageFile.getAbsolutePath();
	}
	
	/**
	 * A blank code is ignored and the dialog stays open. Otherwise the request starts and the
	 * dialog hides at once, without waiting for the reply.
	 */
	public void ApplyCode(View view) {
		
		String couponCode = dealerCodeEditText.getText().toString();
		Log.e(TAG, couponCode+ "");
		
		if(!couponCode.equals("")) {
			
			applyCoupon(couponCode);
			hideCouponDialog();
		}
	}
		
	public void GoChange(View view) {
		
		NetworkChecker checker = new NetworkChecker(context);
	    if(checker.isConnected()) {
	        
			if (!isSubmitting) {
				
				String name =  nameEditText.getText().toString();
				// The submit goes ahead when the name is valid or a new image was cropped. An
				// unchanged name with a new image still submits, while an unchanged name with no
				// image only shows the toast.
				if(!isValidName(name) && capturedImagePath.length() == 0) {
					
					setLoading(true, "");
					ToastUtil.show(context, "Please Enter The Name");
					
				} else {
					
					isSubmitting = true;
					
					// An emptied name field sent with a new image falls back to the stored name.
					if (name.length() == 0) {
						
						name = originalName;
					}
					
					// A new image gets a unique name from the current time in milliseconds. With
					// no new image, the stored image name is sent back unchanged.
					imageName = "user" + Long.toString(new Date().getTime()) + ".jpg";
					if (capturedImagePath.equals("")) {
						imageName = UserPreferences.getUserImage(context);
					}
					
					
					// Only the id, the name and the image name go into the request. The callback
					// gets this activity to handle the reply.
					Map<String, String> parameters = new HashMap<String,String>();
					parameters.put("id", UserPreferences.getUserId(context));
					parameters.put("name", name);
					parameters.put("image", imageName);
					editProfileRequest.setParams(parameters);
					
					editProfileRequest.setCallback(new ProfileUpdateCallback(this));					
					editProfileRequest.execute();
				}
			}
			
	    } else {
	    	
	        // When offline, the loading layout is hidden and a toast is shown instead.
	        setLoading(true, "");
	        ToastUtil.show(context, "Check internet Connection");
	    }
	}
	
	public void showCouponDialog() {
		
		// The flag is set before the animation starts, so a back press during it already closes
		// the dialog.
		isDialogShown = true;
		dialogLayout.setVisibility(View.VISIBLE);
		dialogLayout.startAnimation(showAnimation);
	}
	
	protected void applyCoupon(String couponCode) {

	    NetworkChecker checker = new NetworkChecker(context);
	    if(checker.isConnected()){
	        
	    	// Ignored while an earlier coupon request is still marked in flight.
	    	if(!isApplyingCoupon) {
	    		
	    		isApplyingCoupon = true;
	    		
	    		Map<String,String> parameters = new HashMap<String,String>();
	    		parameters.put("user_id", UserPreferences.getUserId(context));
	    		parameters.put("free_coupon_code", couponCode);
	    		subscribeFreeRequest.setParams(parameters);
	    		
	    		subscribeFreeRequest.setCallback(new SubscriptionCallback(this));
	    		subscribeFreeRequest.execute();
	    	}
	    	
	     } else {
	    	 
	         setLoading(true, "");
	         ToastUtil.show(context, "Check internet Connection");
	     }
	}
	
	public void hideCouponDialog() {
		
		// Skipped when the dialog is already hidden, so the hide animation is not replayed.
		if(dialogLayout.getVisibility() != View.INVISIBLE) {
			
			isDialogShown = false;
		    dialogLayout.setVisibility(View.INVISIBLE);
		    dialogLayout.startAnimation(hideAnimation);
		}
	}
	
	protected void onUseCodeClicked() {
		
		showCouponDialog();
	}
	
	/**
	 * The camera writes the full image to the fixed image_001.jpg passed through EXTRA_OUTPUT, so
	 * each capture replaces the previous file. The result arrives under request code 1.
	 */
	public void openCamera() {
	 	
	 	File imageFile;
	 	File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
	 	if (!mediaStorageDir.exists()){
	 		mediaStorageDir.mkdirs();
	 	}
	 	
	 	imageFile = new File(mediaStorageDir, "image_001.jpg");
	    Uri imagePathUri = Uri.fromFile(imageFile);
		
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePathUri);
	    
	    startActivityForResult(intent, 1);
	}
	
	protected void openGallery() {
		
		// The result arrives under request code 2, with a content Uri in data.
		Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        
        startActivityForResult(pickIntent, 2); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled or failed results are ignored for every request code, leaving
		// capturedImagePath as it was.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			
				case 1:
					//when activity returned after capturing image from camera
					
					if (resultCode == RESULT_OK) {
						
						try {
							
							// The returned intent is not read here; the path is rebuilt exactly as
							// openCamera built it.
							File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
						    String imagePath = new File(mediaStorageDir, "image_001.jpg").getAbsolutePath();
						    
						    Log.e("", imagePath);
						    startCrop(imagePath);
							
						} catch (Exception error) {
							
							ToastUtil.show(context, "Some Error Occured");
						}
					}
				break;
				
				case 2:
					//when activity returned after picking image from gallery
					
					if(requestCode == 2 
					&& resultCode == Activity.RESULT_OK 
					&& data != null) {
						
					    try {
					    	
					    	Uri selectedImage = data.getData();
					        // The DATA column of the media store row gives the file path that
					        // CropImage needs. A null cursor or a missing row throws into the
					        // catch, which shows the toast.
					        String[] filePathColumn = { MediaStore.Images.Media.DATA };
					   
					        Cursor cursor = getContentResolver().query(selectedImage,
					                filePathColumn, null, null, null);
					        cursor.moveToFirst();
					   
					        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					        String imagePath = cursor.getString(columnIndex);
					        cursor.close();
					       
					        startCrop(imagePath);
					        Log.e("", imagePath);
					        
					    } catch (Exception error) {
					        
					    	error.printStackTrace();
					    	ToastUtil.show(context, "Please select Image from gallery");
					    }
					}
				break;
				
				case 3: {
					//when activity returned after cropping image
					
					if (data != null) {
						
						// CropImage returns the saved path under image-path. A null value is
						// mapped to empty, so GoChange treats it as no new image.
						capturedImagePath = data.getStringExtra("image-path");
						if (capturedImagePath == null) {
							
							capturedImagePath = "";
							
						} else {
							
							Log.e("", capturedImagePath);
							
							// The downsampled bitmap previews the crop; a failed decode clears the
							// image.
							Bitmap bitmap = decodeSampledBitmap(capturedImagePath);
							userImage.setImageBitmap(bitmap);
						}
					}
				}
				break;
				
				case 4: {
					// Request code 4 rereads the subscription rows and updates the button and
					// status text.
					refreshSubscriptionStatus();
				}
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Back closes the coupon dialog first, and only a second press leaves the screen.
		if (isDialogShown) {
			
			hideCouponDialog();
			
		} else {
		
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		
		// The native SQLCipher libraries must load before any openDatabase call, including the one
		// in refreshSubscriptionStatus below.
		SQLiteDatabase.loadLibs(this);
		
		// Long.parseLong throws NumberFormatException if the stored user id is not numeric, which
		// ends onCreate.
		userId = Long.parseLong(UserPreferences.getUserId(context));
		
		userImage = (ImageView) findViewById(R.id.userImage);
		nameEditText = (EditText)findViewById(R.id.name);
		emailEditText = (EditText)findViewById(R.id.email);
		notificationCheckBox = (CheckBoxCustom)findViewById(R.id.notification);
		notificationCheckBox.setMainTextSize(14);
		notificationCheckBox.setCheckDrawable(R.drawable.customcheck_white);
		notificationCheckBox.setChecked(UserPreferences.isNotificationEnabled(context));
		notificationCheckBox.setOnClickListener(new NotificationToggleClickListener(this));
		imageLoader = new ImageLoader(context);
		
		loadingLayout = (LinearLayout)findViewById(R.id.loading);
		loadingMessage = (TextView)findViewById(R.id.loading_message);
		// The loading layout starts hidden.
		setLoading(true, "");
		
		originalName = UserPreferences.getUserName(context);
		nameEditText.setText(originalName);
		// Places the cursor after the last character of the name.
		nameEditText.setSelection(nameEditText.getText().length());
		emailEditText.setText(UserPreferences.getUserEmail(context));
		// The email is display only and cannot be edited.
		emailEditText.setClickable(false);
		emailEditText.setFocusable(false);
		
		String imagePath = UserPreferences.getUserImage(context);
		
		// A bare stored file name is prefixed with the server's upload folder, while a value
		// already holding an http or https address is loaded as it is.
		if(!imagePath.equals("")) {
			if(imagePath.contains("https:") || imagePath.contains("http:")){				
				//Directly load image using the full url
			}else{				
				imagePath = "http://coupons.example/uploads/app_user/"+imagePath;
			}
			
			imageLoader.displayImage(imagePath, userImage);
		}
		
		dialogLayout = (RelativeLayout)findViewById(R.id.dialogLay);
		dialogLayout.setVisibility(View.INVISIBLE);
		dealerCodeEditText = (EditText)findViewById(R.id.dealerCodeEdittext);
		
		editProfileUrl = getString(R.string.editprofile_php);
		editProfileRequest = new ApiRequest(context, editProfileUrl);
		
		useCodeButton = (TextView)findViewById(R.id.use_code);
		subscriptionEndText = (TextView)findViewById(R.id.subscription_end);
		
		subscribeFreeUrl = getString(R.string.subscribe_free_user);
		subscribeFreeRequest = new ApiRequest(context, subscribeFreeUrl);
		useCodeButton.setOnClickListener(new ProfileButtonClickListener(this));
		  
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.rtl_appear);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.ltr_disappear);
		
		// Runs only after useCodeButton and subscriptionEndText are bound, since it writes to
		// both.
		refreshSubscriptionStatus();
		setupActionBar();
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		try {
			
			 // Cleanup errors are logged and do not propagate out of onDestroy.
			 Logger.debug(TAG, " ----- ============ ON DESTROY -=======---====-----====----- =====");  
			 imageLoader.clearCache();            
			 ViewCleaner.clean(findViewById(R.id.main));
			 
		 } catch (Exception ex) {
			 
			 Logger.error(TAG, "onDestroy Error : " + ex.getMessage());
			 ex.printStackTrace();
		 }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Up navigation closes this screen, and the item is still passed on to the superclass.
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	public void takepic(View view) {
	    
	    // Without a camera feature only Gallery is offered. The listener receives the chosen
	    // index: 0 for Gallery and 1 for Camera.
	    boolean hasCamera = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		CharSequence[] items;
		
		if (hasCamera) {
			
		    items = new CharSequence[2];
		    items[0] = "Gallery";
		    items[1] = "Camera";
		    
		} else {
			
			items = new CharSequence[1];
			items[0] = "Gallery";
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Choose Image Source");
		builder.setItems(items, new PhotoChoiceDialogListener(this));
		builder.show();
	}
}
