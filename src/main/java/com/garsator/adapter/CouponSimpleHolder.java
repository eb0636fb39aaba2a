package com.garsator.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsator.customs.VerticalTextView;

/**
 * Holds the views of one item_coupon2 row: content for coupon rows, headLay for header rows.
 */
class CouponSimpleHolder {
	final CouponSimpleAdapter adapter;
	LinearLayout itemMain;
	LinearLayout imageLay;
	LinearLayout content;
	LinearLayout headLay;
	TextView descriptionText;
	VerticalTextView discountText;
	ImageView couponImage;
	CouponSimpleHolder(CouponSimpleAdapter adapter) {
		this.adapter = adapter;
	}
}
