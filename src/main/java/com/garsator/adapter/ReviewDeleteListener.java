/*
 * Handles a tap on a review's delete button. It reads the review at the saved position from the
 * adapter's current list and passes that review's id to showDeleteDialog on the adapter's context,
 * which must be a DealerDetailActivity.
 */
package com.garsator.adapter;

import android.view.View;

import com.garsator.DealerDetailActivity;
import com.garsator.model.Rating;

class ReviewDeleteListener implements View.OnClickListener {
	final ReviewAdapter adapter;
	final int position;

	ReviewDeleteListener(ReviewAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Rating rating = adapter.reviews.get(position);
		((DealerDetailActivity) adapter.context).showDeleteDialog(rating.getId());
	}
}
