/*
 * Shows a list of IntStringPair items as icon-and-label rows from the list_item layout. getView
 * inflates a row and keeps its two views in an IconTextHolder only when no recycled view is
 * passed. It then sets the icon and the label from the item on every call.
 */
package com.garsator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsator.R;
import com.garsator.util.FontHelper;
import com.garsator.model.IntStringPair;

import java.util.List;

public class IconTextAdapter extends BaseAdapter {
	private List<IntStringPair> items;
	private LayoutInflater inflater;
	private Context context;
	private IconTextHolder holder;
	private FontHelper fontHelper;

	View currentView;
	private String placeholder = "";

	public IconTextAdapter(Context context, List<IntStringPair> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		fontHelper = new FontHelper(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// currentView starts as the recycled view and is replaced by a freshly inflated one when
		// there is none. This field is what getView returns.
		this.currentView = convertView;

		IntStringPair _item = items.get(position);
		if (convertView == null) {
			holder = new IconTextHolder(this);
			this.currentView = inflater.inflate(R.layout.list_item, null);
			holder.icon = (ImageView) currentView.findViewById(R.id.imageView1);
			holder.label = (TextView) currentView.findViewById(R.id.textView1);
			fontHelper.applyFont(holder.label, "roboto");
			currentView.setTag(holder);
		} else {
			holder = (IconTextHolder) currentView.getTag();
		}
		try {

			// The pair's count value is used as a drawable resource id for the icon.
			int icon = _item.getCount();
			holder.icon.setImageResource(icon);
			holder.label.setText(_item.getLabel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentView;
	}

}
