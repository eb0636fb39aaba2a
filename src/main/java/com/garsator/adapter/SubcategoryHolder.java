/*
 * Keeps the checkbox and container of one item_subcategory row for reuse by SubcategoryAdapter.
 */
package com.garsator.adapter;

import android.widget.LinearLayout;

import com.garsator.customs.CheckBoxCustom;

class SubcategoryHolder {
	final SubcategoryAdapter adapter;
	CheckBoxCustom checkBox;
	LinearLayout container;
	SubcategoryHolder(SubcategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
