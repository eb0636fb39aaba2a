/*
 * Drawer toggle for the map screen. It passes the drawer setup to ActionBarDrawerToggle and, after
 * each open or close, makes mapActivity rebuild its options menu. The activity given to the
 * superclass and the mapActivity stored here are separate arguments, so menu invalidation always
 * goes to mapActivity.
 */
package com.garsator;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MapDrawerToggle extends ActionBarDrawerToggle{
	
	
	final MapActivity mapActivity;
	
	MapDrawerToggle(MapActivity mapActivity,Activity activity, DrawerLayout drawerLayout,
			int imageResource, int openDrawerContentDescRes,
			int closeDrawerContentDescRes) {
		
		// The superclass handles the action bar icon and the content descriptions for the open and
		// closed states.
		super(activity, drawerLayout, imageResource, openDrawerContentDescRes, closeDrawerContentDescRes);
		
		this.mapActivity=mapActivity;
	}

	@Override
	public void onDrawerClosed(View view) {
		super.onDrawerClosed(view);
		// calling onPrepareOptionsMenu()
		mapActivity.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		// calling onPrepareOptionsMenu()
		mapActivity.invalidateOptionsMenu();
	}
}
