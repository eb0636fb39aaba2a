/*
 * Maps a tap on a drawer row to its screen: rows 0 to 3 start the activity at that index of
 * SCREENS, and any later row asks the MapActivity to check the subscription. In both cases the
 * drawer is closed afterwards.
 */
package com.garsator;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;

/**
 * The left drawer's rows, in the order of R.array.homelistitem: the profile, the available,
 * latest and history coupon lists, and the subscription check. The drawer closes after a tap.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    private static final Class<?>[] SCREENS = {EditProfileActivity.class, ListAvailableCoupons.class,
            ListLatestCoupons.class, ListHistoryCoupons.class};

    final MapActivity activity;

    DrawerItemClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every position from SCREENS.length up falls through to checkSubscription, so SCREENS
        // must match the first rows of the drawer list.
        if (position < SCREENS.length) {
            activity.startActivity(new Intent(activity, SCREENS[position]));
        } else {
            activity.checkSubscription();
        }
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.left_drawer_layout);
        drawerLayout.closeDrawer(activity.findViewById(R.id.left_drawer));
    }
}
