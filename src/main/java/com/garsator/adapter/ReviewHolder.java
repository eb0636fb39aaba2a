/*
 * Keeps the child views of one item_rate row, found once by ReviewAdapter and reused when the row
 * is recycled.
 */
package com.garsator.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class ReviewHolder {
	final ReviewAdapter adapter;
	LinearLayout itemMain;
	ImageView userImage;
	TextView name;
	TextView comment;
	ImageView deleteButton;
	RatingBar rating;

	ReviewHolder(ReviewAdapter adapter) {
		this.adapter = adapter;
	}
}
