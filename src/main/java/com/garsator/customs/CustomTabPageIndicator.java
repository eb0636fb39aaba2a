/*
 * Builds one equal-width tab per adapter page when setViewPager is called, and keeps the tabs'
 * selected state in step with the pager by registering itself as the pager's page-change listener.
 * The adapter must implement IconPagerAdapter, because each tab's image comes from getIconResId.
 * setViewPager must run before any tab can be tapped, since the click listener uses the stored
 * pager.
 */
package com.garsator.customs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.viewpagerindicator.IconPagerAdapter;

/**
 * The tab strip above a ViewPager: one TabImageView per page showing the adapter's icon. A tap
 * on a tab selects its page, and the current page's tab is shown selected.
 */
public class CustomTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** Widest a tab may be; 0 or less means no limit. Set from the strip's width and tab count. */
    int maxTabWidth;

    private ViewPager viewPager;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each tab carries its page index, set in setViewPager, so a tap goes straight to that
            // page.
            viewPager.setCurrentItem(((TabImageView) view).getIndex());
        }
    };

    public CustomTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // setOnPageChangeListener holds a single listener, so this replaces any listener set on
        // the pager before.
        pager.setOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TabImageView tab = new TabImageView(this, getContext());
            tab.index = i;
            tab.setImageResource(((IconPagerAdapter) adapter).getIconResId(i));
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);
            // Width 0 with weight 1 splits the strip evenly among the tabs.
            addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the current page's tab at once, before any page change arrives.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // Example: a 600 px wide strip with 4 tabs gives a maxTabWidth of 150; with one tab or
        // none the limit is switched off (-1).
        maxTabWidth = count > 1 ? MeasureSpec.getSize(widthMeasureSpec) / count : -1;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
