/*
 * Loads a font file from the app's assets by name and sets it on text views. It can set one view
 * and keep that view's style, or walk a whole view tree by recursion.
 */
package com.garsator.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the app's fonts (assets/fonts/NAME.ttf) on text views.
 */
public class FontHelper {

	private final Context context;

	public FontHelper(Context context) {
		this.context = context;
	}

	/** Sets the typeface on a TextView, or on every TextView under a ViewGroup. */
	public void applyFont(View view, String fontName) {
		// Buttons and edit fields are TextViews too, so they get the font. A view that is neither
		// a TextView nor a ViewGroup, such as an ImageView, is left alone.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface(fontName));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyFont(group.getChildAt(i), fontName);
			}
		}
	}

	/** Sets the typeface on a TextView, keeping its style (bold, italic). */
	public void applyFontStyle(TextView view, String fontName) {
		Typeface current = view.getTypeface();
		// A view with no typeface yet gets NORMAL; otherwise its bold or italic flags carry over
		// to the new font.
		view.setTypeface(typeface(fontName), current == null ? Typeface.NORMAL : current.getStyle());
	}

	private Typeface typeface(String fontName) {
		// A fontName of "Foo" loads assets/fonts/Foo.ttf, and a missing file makes createFromAsset
		// throw.
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
	}
}
