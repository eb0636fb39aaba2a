/*
 * Forwards a subcategory checkbox click to MapActivity.toggleCategory with the row position. The
 * adapter's context must be a MapActivity, or the cast throws.
 */
package com.garsator.adapter;

import android.view.View;

import com.garsator.MapActivity;

class SubcategoryClickListener implements View.OnClickListener {
	final SubcategoryAdapter adapter;
	final int position;

	SubcategoryClickListener(SubcategoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((MapActivity) adapter.context).toggleCategory(position);
	}
}
