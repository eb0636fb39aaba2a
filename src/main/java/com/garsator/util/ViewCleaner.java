/*
 * Walks a view tree depth first. It drops each background's drawable callback and each non-group
 * view's click listener, then empties every group once its children are cleaned.
 */
package com.garsator.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Releases a view tree's drawables and listeners when its screen goes away.
 */
public class ViewCleaner {

	public static void clean(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				clean(group.getChildAt(i));
			}
			// AdapterView rejects removeAllViews with UnsupportedOperationException, so its
			// children are cleaned but left attached.
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		} else {
			view.setOnClickListener(null);
		}
	}
}
