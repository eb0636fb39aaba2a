/*
 * Keeps the icon and label views of one list_item row for reuse.
 */
package com.garsator.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class IconTextHolder {
	final IconTextAdapter adapter;
	ImageView icon ;
	TextView label ;
	
	IconTextHolder(IconTextAdapter adapter) {
		this.adapter = adapter;
	}
}
