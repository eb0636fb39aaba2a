/*
 * Lists the coupons the current user has redeemed, with an optional from/to date filter.
 * loadUsedCoupons opens the encrypted database, joins each CouponUsed row to its Coupon and
 * Dealer, keeps the rows that pass the filter and hands them to the CouponAdapter. The radio group
 * listener and the date-set listener both get this activity and work through its fields:
 * rangeFilterOn, pickedDateField and the two date fields. Every database use is bracketed by
 * openDatabase and closeDatabase.
 */
package com.garsator;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.garsator.adapter.CouponAdapter;
import com.garsator.dao.CouponDao;
import com.garsator.dao.CouponUsedDao;
import com.garsator.dao.DaoMaster;
import com.garsator.dao.DaoSession;
import com.garsator.dao.DealerDao;
import com.garsator.dao.SubscriptionDao;
import com.garsator.dao.UpgradingOpenHelper;
import com.garsator.prefs.UserPreferences;
import com.garsator.util.AppUtil;
import com.garsator.util.Logger;
import com.garsator.util.ViewCleaner;
import com.garsator.model.Coupon;
import com.garsator.model.CouponUsed;
import com.garsator.model.Dealer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ListUsedCoupons extends Activity {
	private Context context = this; 
	private SQLiteDatabase database;
	UpgradingOpenHelper dbHelper;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private CouponUsedDao couponUsedDao;
	private CouponDao couponDao;
	private SubscriptionDao subscriptionDao;
	private DealerDao dealerDao;
	
	private List<Coupon> coupons;
	private Long userId;
	private CouponAdapter couponAdapter;
	private ListView couponListView;
	private EditText fromDateField,toDateField;
	private RadioGroup dateFilterGroup;
	EditText pickedDateField;
	/**
	 * Off by default, so the list starts unfiltered and the date fields start disabled.
	 */
	boolean rangeFilterOn=false;
		
	/**
	 * Lets the user edit the two date fields only while range filtering is on.
	 */
	final void enableDateFields(){
		fromDateField.setEnabled(rangeFilterOn);
		toDateField.setEnabled(rangeFilterOn);
	}

	/**
	 * Set by validateDateRange: true only when both date fields hold text.
	 */
	private boolean datesValid=false;
	
	private android.widget.RadioGroup.OnCheckedChangeListener radioChangeListener = new CouponFilterChangeListener(this);
	
	/**
	 * Rebuilds the list from scratch on each call. It clears the shared coupons list first, so
	 * repeated calls never pile up duplicates.
	 */
	final void loadUsedCoupons(){
		coupons.clear();
		openDatabase();
		
		String toDateString=toDateField.getText().toString();
		String fromDateString=fromDateField.getText().toString();

		// coupons used by the current user
		List<CouponUsed> userCoupons = couponUsedDao.queryBuilder().where(CouponUsedDao.Properties.UserId.eq(userId)).list();

		Logger.debug("ListUsedCoupons",""+userCoupons.size());
		for(int j=0;j<userCoupons.size();j++){
			CouponUsed used=userCoupons.get(j);
			
			String id=used.getCouponCode();
			// A used record stores the coupon's Id as its coupon code. The first matching Coupon
			// is taken.
			List<Coupon> couponList = couponDao.queryBuilder().where(CouponDao.Properties.Id.eq(id)).list();
			Coupon coupon=couponList.get(0);
			
			Long dealerId = coupon.getDealerId();
			Dealer dealer=(Dealer)dealerDao.loadByRowId(dealerId.longValue());
			
			// The empty-string concatenation turns a null color code or color into the text "null"
			// instead of leaving it null.
			String title = dealer.getColorCodeText() + "";
			String color = dealer.getColor() + "";
			
			boolean matchesRange=true;
			if(rangeFilterOn){
				String dbFormat="yyyy-MM-dd HH:mm:ss";
				String desiredFormat="MMMM dd, yyyy";
				// The stored timestamp is turned into the same display format as the date fields,
				// because isDateBefore compares both strings using that one pattern.
				String usedDateString=AppUtil.convertDateFormat(used.getDate(),dbFormat,desiredFormat);

				Logger.debug("ListUsedCoupons",fromDateString+" "+toDateString+" "+usedDateString);
				Logger.debug("ListUsedCoupons",AppUtil.isDateBefore(fromDateString,usedDateString,desiredFormat)+"  "+AppUtil.isDateBefore(usedDateString,toDateString,desiredFormat));
				
				// A coupon passes only if the from date is before its used date and its used date
				// is before the to date.
				matchesRange=AppUtil.isDateBefore(fromDateString,usedDateString,desiredFormat) && AppUtil.isDateBefore(usedDateString,toDateString,desiredFormat);
				
			}
			
			if(matchesRange){	
	        	coupon.setTitle(title);
	        	coupon.setSubtitle(color);
	        	coupon.setSelected(false);
	        	coupons.add(coupon);
	        	
        	}
		}
		
    	// The database is closed before the adapter is updated. The adapter only needs the coupon
    	// objects already in memory, not an open session.
    	closeDatabase();
    	Logger.debug("ListUsedCoupons",""+coupons.size());
		couponAdapter.setCoupons(coupons);
	}
	
	/**
	 * Each call builds a new helper and opens the database with the password, so it must be paired
	 * with closeDatabase.
	 */
	private void openDatabase(){	 
		dbHelper = new UpgradingOpenHelper(this, "discountbook-db", null); //create the db if not exist
		database = dbHelper.getWritableDatabase("secret-key"); //open the db with password
		
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		couponUsedDao = daoSession.getCouponUsedDao();
		couponDao = daoSession.getCouponDao();
		dealerDao = daoSession.getDealerDao();
		subscriptionDao = daoSession.getSubscriptionDao();
	}
	
	/**
	 * Closes the helper and the database, then clears the session's cached entities so later
	 * sessions do not reuse stale objects.
	 */
	private void closeDatabase(){
		dbHelper.close();
		database.close();
		daoSession.clear();
	}	

	public void DatePickClick(View v){

		Calendar c = Calendar.getInstance();
    	int year = c.get(Calendar.YEAR);
    	// The picker opens on today's date. Calendar.MONTH is zero-based, which is the month form
    	// DatePickerDialog expects.
    	int month = c.get(Calendar.MONTH);
    	int day = c.get(Calendar.DAY_OF_MONTH);
    	
    	// Remembers which field was tapped, so the date-set listener built with this activity can
    	// write the chosen date into that field.
    	pickedDateField=(EditText)v;
       	DatePickerDialog dp = new DatePickerDialog(context, dateSetListener, year, month, day);
   	 	dp.show();
	}
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new CouponDateSetListener(this);
	
	protected void validateDateRange(){
		String from=fromDateField.getText().toString();
		String to=toDateField.getText().toString();
		if(from.equals("") || to.equals("")){
			Logger.debug("ListUsedCoupons","ONLY ONE DATE SET");	
			datesValid=false;
		}else{
			datesValid=true;
		}
	}

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponused);
        
        // SQLCipher's native libraries must be loaded before loadUsedCoupons opens the encrypted
        // database below.
        SQLiteDatabase.loadLibs(this);
        
        userId = Long.parseLong(UserPreferences.getUserId(context));

        fromDateField=(EditText)findViewById(R.id.fromDate);
        toDateField=(EditText)findViewById(R.id.toDate);

        // Making the fields non-focusable but clickable stops the keyboard from opening, so dates
        // can only be entered through the picker.
        fromDateField.setFocusable(false);
        fromDateField.setClickable(true);
        toDateField.setFocusable(false);
        toDateField.setClickable(true);
        
        dateFilterGroup=(RadioGroup)findViewById(R.id.group);
        dateFilterGroup.setOnCheckedChangeListener(radioChangeListener);
        
        couponListView = (ListView) findViewById(R.id.list);
        
        coupons=new ArrayList<Coupon>();
        couponAdapter = new CouponAdapter(context, coupons);
    	couponListView.setAdapter(couponAdapter);
        
        // Applies the initial rangeFilterOn state before the first load, so the first load is
        // unfiltered.
        enableDateFields();
        loadUsedCoupons();
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // closeDatabase runs again here even though loadUsedCoupons already closed it. The try
        // block turns any exception from that call or from ViewCleaner into a log line instead of
        // a crash during destroy.
        try{
        	Logger.info("ListUsedCoupons"," ----- ============ ON DESTROY -=======---====-----====----- =====");
        	closeDatabase();
    		ViewCleaner.clean(findViewById(R.id.main));
        }catch(Exception e){
        	Logger.debug("ListUsedCoupons","onDestroy Error : "+e.getMessage());
        	e.printStackTrace();

        }

    }

}
