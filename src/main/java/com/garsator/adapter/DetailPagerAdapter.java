/*
 * Supplies the four tabs of a dealer's detail pager, each a fragment built for the same dealer id,
 * along with titles and icons for a view pager indicator. getItem creates the fragment for a tab
 * and remembers it in a field. refreshFragments later asks every remembered fragment to reload its
 * data.
 */
package com.garsator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garsator.R;
import com.garsator.fragment.CouponFragment;
import com.garsator.fragment.DescriptionFragment;
import com.garsator.fragment.MapFragment;
import com.garsator.fragment.RatingFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.Locale;

public class DetailPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	
	/**
	 * The array's length of 4 sets the tab count and the wrap-around used by getItem and
	 * getPageTitle. TAB_ICONS must stay in the same order as these titles.
	 */
	private static final String[] TAB_TITLES = {"Coupons" , "Description" , "Location" , "Rating"  };
	private static final int[] TAB_ICONS = {R.drawable.tab_list, R.drawable.tab_description, R.drawable.tab_map,  R.drawable.tab_comment};
	private Long dealerId ;

	Fragment couponsFragment;
	Fragment descriptionFragment;
	Fragment locationFragment;
	Fragment ratingFragment;
	
	public DetailPagerAdapter(FragmentManager fm, Long dealerId ) {
	    super(fm);
	    this.dealerId = dealerId;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// The index wraps modulo 4, so an index of 5 gives the description tab, and a remainder of
		// 3 falls to the default rating case.
		switch(i % TAB_TITLES.length) {
		case 0:
			couponsFragment = CouponFragment.newInstance(dealerId);
			fragment = couponsFragment; 
		break;
		case 1:
			descriptionFragment = DescriptionFragment.newInstance(dealerId);
			fragment = descriptionFragment;
		break;
		case 2:
			locationFragment = MapFragment.newInstance(dealerId); 
			fragment = locationFragment;
		break;
		default:
			ratingFragment = RatingFragment.newInstance(dealerId); 
			fragment = ratingFragment;
		break;
		}
		return fragment; 
	}

	@Override
	public int getCount() {
	  return TAB_TITLES.length;
	}


	@Override
	public CharSequence getPageTitle(int i) {
	  return TAB_TITLES[i % TAB_TITLES.length].toUpperCase(Locale.getDefault());
	}
	
	/**
	 * Only fragments that this adapter instance created through getItem are refreshed, and fields
	 * that are still null are skipped.
	 */
	public void refreshFragments() {
		if (descriptionFragment != null) {
			((DescriptionFragment) descriptionFragment).loadDescription();
		}
		if (couponsFragment != null) {
			((CouponFragment) couponsFragment).loadCoupons();

		}		
		if (locationFragment != null) {
			((MapFragment) locationFragment).loadDealer();

		}		
		
		if (ratingFragment != null) {
			((RatingFragment) ratingFragment).loadRatings();

		}				
	}

	// tab icon resource
	@Override
	public int getIconResId(int i) {
		// This index is not wrapped, so i must be between 0 and 3.
		return TAB_ICONS[i] ;
	}
}
