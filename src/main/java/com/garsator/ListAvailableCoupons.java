/*
 * Lists the coupons the current user has not used yet, read from an encrypted local database.
 * loadCoupons opens the database, collects the coupon codes of this user's CouponUsed rows,
 * selects the coupons whose Id is not among them, and labels each one from its Dealer row. It then
 * hands the result of AppUtil.filterCoupons to the adapter and closes the database. onCreate must
 * load the SQLCipher libraries and attach the adapter before that call. The afterload layout
 * serves as the empty view.
 */
package com.garsator;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garsator.adapter.CouponSimpleAdapter;
import com.garsator.dao.CouponDao;
import com.garsator.dao.CouponUsedDao;
import com.garsator.dao.DaoMaster;
import com.garsator.dao.DaoSession;
import com.garsator.dao.DealerDao;
import com.garsator.dao.UpgradingOpenHelper;
import com.garsator.model.Coupon;
import com.garsator.model.CouponUsed;
import com.garsator.model.Dealer;
import com.garsator.prefs.UserPreferences;
import com.garsator.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ListAvailableCoupons extends Activity {
	
	private ListView listView;
	private CouponSimpleAdapter adapter;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase database;
	private UpgradingOpenHelper openHelper;
	private DealerDao dealerDao;
	private CouponDao couponDao;
	private CouponUsedDao couponUsedDao;
	private Long userId;
	private LinearLayout loadingLayout;
	Context context = this;
	List<Coupon> coupons;
	boolean isPaused = false;
	/**
	 * Passed along with the list to AppUtil.filterCoupons on every load.
	 */
	int maxCoupons = 6;
	
	private void setupActionBar() {
		
		ActionBar actionBar =  getActionBar();
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle("Available");
		}
	}
	
	/**
	 * True shows the afterload layout; false removes it from layout entirely.
	 */
	private void setLoading(boolean status) {
		
		if (status) {
			
			loadingLayout.setVisibility(View.VISIBLE);
			
		} else {
			
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Any exception skips the rest of the method up to adapter.setCoupons. The database is closed
	 * and the empty-state check below runs either way.
	 */
	final void loadCoupons() {
		
		try {

			openDatabase();
			
			// Only the current userId's rows, newest id first.
			List<CouponUsed> couponsUsed = couponUsedDao.queryBuilder()
														.where(CouponUsedDao.Properties.UserId.eq(userId))
														.orderDesc(CouponUsedDao.Properties.Id)
														.list();
			
			List<Object> couponIds = new ArrayList<Object>();
			
			for (int i = 0; i < couponsUsed.size(); i++) {
				
				// The used rows' coupon codes are matched against Coupon.Id in the next query.
				couponIds.add(couponsUsed.get(i).getCouponCode());
			}
			
			coupons = couponDao.queryBuilder().where(CouponDao.Properties.Id.notIn(couponIds)).list();
			
			for(int i=0; i<coupons.size(); i++) {
				
				// The title and subtitle come from the coupon's dealer row. A coupon whose dealer
				// row is missing yields a null dealer and throws into the catch.
				Dealer dealer = (Dealer) dealerDao.loadByRowId(coupons.get(i).getDealerId().longValue());
				coupons.get(i).setTitle(dealer.getColorCodeText() + "");
				coupons.get(i).setSubtitle(dealer.getColor() + "");
			}
			
			coupons = AppUtil.filterCoupons(coupons, maxCoupons);
			adapter.setCoupons(coupons);
		
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			closeDatabase();
		}
		
		// After a failure, coupons still holds the list from onCreate or from this run, and an
		// empty list shows the afterload layout.
		if(coupons == null || coupons.size() == 0) {
			setLoading(true);
		} else {
			setLoading(false);
		}
	}
	
	
	private AdapterView.OnItemClickListener itemClickListener = new AvailableCouponClickListener(this);

	private void openDatabase() {
		
		openHelper = new UpgradingOpenHelper(this, "discountbook-db", null);
		database = openHelper.getWritableDatabase("secret-key");		
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		dealerDao = daoSession.getDealerDao();
		couponDao = daoSession.getCouponDao();
		couponUsedDao = daoSession.getCouponUsedDao();
	}

	private void closeDatabase() {
		openHelper.close();
		database.close();
		daoSession.clear();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SQLiteDatabase.loadLibs(this);
		setContentView(R.layout.activity_list);
		
		loadingLayout = (LinearLayout)findViewById(R.id.afterload);
		// Hidden until loadCoupons decides whether the list is empty.
		setLoading(false);
		
		// Long.parseLong throws NumberFormatException if the stored user id is not numeric.
		userId = Long.parseLong(UserPreferences.getUserId(context));
		
	    listView = (ListView)findViewById(R.id.list);
	    coupons = new ArrayList<Coupon>();
	    // The adapter is attached before loadCoupons, so setCoupons updates the visible list.
	    adapter = new CouponSimpleAdapter(context, coupons);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(itemClickListener);
	    loadCoupons();
	    
	    setupActionBar();	    
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Up navigation finishes the screen, and the item is still passed to the superclass.
		if(item.getItemId() == android.R.id.home) {
			
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		isPaused = false;
	}
}
