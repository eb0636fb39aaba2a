/*
 * Screen for buying a subscription. onCreate starts PaymentPageTask, StartSubscription posts the
 * order to the subscription API with PaymentCallback as the callback, and saveSubscription stores
 * the result locally and returns RESULT_OK to the caller. The subscribing flag and the orderId
 * field are shared across those steps.
 */
package com.garsator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsator.dao.DaoMaster;
import com.garsator.dao.DaoSession;
import com.garsator.dao.SubscriptionDao;
import com.garsator.dao.UpgradingOpenHelper;
import com.garsator.prefs.UserPreferences;
import com.garsator.util.AppUtil;
import com.garsator.util.NetworkChecker;
import com.garsator.util.ToastUtil;
import com.garsator.model.Subscription;
import com.garsator.network.ApiRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class WebViewActivity extends Activity{
	
	Intent intent;
	UpgradingOpenHelper dbHelper;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SubscriptionDao subscriptionDao;
	private SQLiteDatabase database;
	private NetworkChecker connectionChecker;
	private ApiRequest subscriptionApi;
	
	private Long userId;
	/**
	 * Guards StartSubscription so a second call cannot send another request while one is already
	 * in progress.
	 */
	boolean subscribing = false;
	private LinearLayout loadingLayout;
    private TextView loadingMessage;
    
    /**
     * Order id sent as order_id. saveSubscription parses it as a long, so by then it must hold
     * digits.
     */
    String orderId = "";
    
    final void finishWithResult(){
    	Intent resultIntent = new Intent();
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
    
	Context context = this;
	String statusText="";
	

	/**
	 * INVISIBLE hides the overlay but keeps its space. The message is updated in both cases.
	 */
	final void showLoading(boolean show,String msg){
		if(show){
			loadingLayout.setVisibility(LinearLayout.VISIBLE);
		}else{
			loadingLayout.setVisibility(LinearLayout.INVISIBLE);
		}
		
		loadingMessage.setText(msg);
	}

	
	private void openDatabase(){	 
		dbHelper= new UpgradingOpenHelper(this, "discountbook-db", null);
		database = dbHelper.getWritableDatabase("secret-key");
		
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		subscriptionDao = daoSession.getSubscriptionDao();
	}
	
	private void closeDatabase(){
		dbHelper.close();
		database.close();
		daoSession.clear();
	}
	
	public void StartSubscription(){
		
		// Without connectivity nothing is sent and the subscribing flag is left unchanged, so the
		// user can retry.
		if(connectionChecker.isConnected()){

			if(!subscribing){
				subscribing=true;
				
				Calendar calendar = Calendar.getInstance(Locale.getDefault());
				Date currentDate = calendar.getTime();
				// The expiry date is six months after now. Calendar clamps the day: a 31st lands
				// on the 30th when the target month has only 30 days.
				calendar.add(Calendar.MONTH, 6);
				Date expiryDate = calendar.getTime();
				
				String currentDateString = AppUtil.formatDate("yyyy-MM-dd HH:mm:ss", currentDate); 
				String expiryDateString = AppUtil.formatDate("yyyy-MM-dd HH:mm:ss", expiryDate);
				
				Map params = new HashMap();
				params.put("user_id", ""+userId);
				params.put("order_id", orderId);
				
				params.put("paid_date", currentDateString);
				params.put("expiry_date", expiryDateString);
				
				
				subscriptionApi.setParams(params);

				PaymentCallback payCallback = new PaymentCallback(this);
				subscriptionApi.setCallback(payCallback);
				subscriptionApi.execute();
			}
		}else{
			
			ToastUtil.show(context, "Please connect to internet");
			
		}
	}
	
	public void showToast(String msg){
		ToastUtil.show(this, "Toast: " + msg);
	}
	
	protected void saveSubscription(String orderId,String paidDate,String expiryDate){
		
		openDatabase();
		// The first id comes from the orderId parameter and the third from the orderId field. Both
		// strings must parse as longs. insertOrReplace overwrites any existing row with the same
		// key.
		Subscription subscription= new Subscription(Long.parseLong(orderId),userId,Long.parseLong(this.orderId),paidDate,expiryDate,0L);
		subscriptionDao.insertOrReplace(subscription);
		closeDatabase();
		
		// A failure while hiding the overlay is only printed, so finishWithResult still runs.
		try{
			showLoading(false,"Subscribing...");
		}catch(Exception e){
			e.printStackTrace();
		}

		// Closes the screen with RESULT_OK so the calling activity knows the subscription was
		// saved.
		finishWithResult();
	}


	
	@Override
	public void onBackPressed() {
        // Finishes without setting a result, so the caller receives the default RESULT_CANCELED.
        finish();
	}
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		setContentView(R.layout.activity_webview);
		SQLiteDatabase.loadLibs(this);

		intent= getIntent();
		userId = Long.parseLong(UserPreferences.getUserId(context));
		connectionChecker = new NetworkChecker(context);
		String url=getResources().getString(R.string.subscribe_user_php);
		subscriptionApi = new ApiRequest(context,url);
		
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadingMessage = (TextView) findViewById(R.id.loading_message);
		
		showLoading(false,"");
		// The overlay is hidden before the payment page task starts.
		new PaymentPageTask(this).execute(new Void[0]);
	}
}
