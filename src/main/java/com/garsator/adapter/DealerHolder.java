/*
 * Keeps the child views of one item_dealer row, both the heading and the dealer parts, found once
 * by DealerAdapter and reused when the row is recycled.
 */
package com.garsator.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class DealerHolder {
	final DealerAdapter adapter;
	LinearLayout itemLay;
	LinearLayout itemMain;
	LinearLayout headLay;
	TextView header;
	ImageView bottomView;
	TextView name;
	TextView address ;
	TextView distance;
	TextView rateText;
	TextView category;
	ImageView logo;
	RatingBar ratingBar;
	
	DealerHolder(DealerAdapter adapter) {
		this.adapter = adapter;
	}
}
