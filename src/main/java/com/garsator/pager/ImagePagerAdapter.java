/*
 * Builds one ImageFragment per entry of the image array, passing that entry under the image
 * argument key.
 */
package com.garsator.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garsator.fragment.ImageFragment;

/**
 * A pager adapter that shows one ImageFragment per image, in sequence.
 */
public class ImagePagerAdapter extends FragmentPagerAdapter {
    String[] images;
    /**
     * Set once from the array's length in the constructor, so getCount returns it and valid
     * positions run from 0 to length minus 1. A null array fails in the constructor.
     */
    int count;

    public ImagePagerAdapter(FragmentManager fm,String[] images) {
        super(fm);
        this.images = images;
        this.count = this.images.length;
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image", images[position]);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }

    /**
     * Returns the page title
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from one, so position 0 reads Page #1.
        return "Page #" + (position + 1);
    }
}
