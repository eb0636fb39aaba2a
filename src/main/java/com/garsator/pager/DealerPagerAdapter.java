/*
 * Feeds a view pager one DealerItemFragment per dealer in the given list, passing that dealer's
 * fields to the page as fragment arguments.
 */
package com.garsator.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garsator.fragment.DealerItemFragment;
import com.garsator.model.Dealer;

import java.util.List;

public class DealerPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, so the caller's list decides page count and content; position i shows
     * dealers.get(i).
     */
    private final List<Dealer> dealers;

    public DealerPagerAdapter(FragmentManager fm, List<Dealer> dealers) {
        super(fm);
        this.dealers = dealers;

    }

    @Override
    public Fragment getItem(int position) {
        DealerItemFragment fragment = new DealerItemFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", dealers.get(position).getId());
        bundle.putString("name", dealers.get(position).getName());
        bundle.putString("logo", dealers.get(position).getLogo());
        bundle.putString("address", dealers.get(position).getAddress());
        bundle.putDouble("distance", dealers.get(position).getDistance());
        // Keys and values pair as written here: isOpen() is stored under israted and getNote()
        // under rating, so the page must read those keys for those values.
        bundle.putBoolean("israted", dealers.get(position).isOpen());
        bundle.putString("rating", dealers.get(position).getNote());
        bundle.putString("category", dealers.get(position).getCategory());
        bundle.putString("sub_category", dealers.get(position).getSubCategory());
        bundle.putString("color", dealers.get(position).getColor());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return dealers.size();
    }
}
