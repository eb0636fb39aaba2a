/*
 * Wraps Ion: it loads a URL into an ImageView in the background, and on request empties the
 * default Ion instance's bitmap cache.
 */
package com.garsator.util;

import android.content.Context;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

/**
 * Loads pictures into image views through Ion.
 */
public class ImageLoader {

	private final Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void displayImage(String url, ImageView imageView) {
		Ion.with(imageView).load(url);
	}

	public void clearCache() {
		Ion.getDefault(context).getBitmapCache().clear();
	}
}
