/*
 * Keeps the child views of one item_coupon row, looked up once when CouponAdapter inflates the row
 * and reused each time that row view is recycled.
 */
package com.garsator.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsator.customs.VerticalTextView;

class CouponHolder {
	final CouponAdapter adapter;
	RelativeLayout itemMain;
	LinearLayout imageLay;
	LinearLayout descriptionLay;
	TextView descriptionText;
	VerticalTextView discountText;
	ImageView couponImage;
	ImageView usedCoupon;
	CouponHolder(CouponAdapter adapter) {
		this.adapter = adapter;
	}
}
