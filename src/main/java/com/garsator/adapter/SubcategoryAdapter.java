/*
 * Lists Category items as checkbox rows from the item_subcategory layout, keeping the checkbox and
 * container in a SubcategoryHolder stored in the row's tag. Each bind sets the formatted name and
 * the checked state from the category's selection. It also installs a SubcategoryClickListener
 * that passes the row position to the MapActivity context. setItems replaces the list and redraws
 * it.
 */
package com.garsator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.garsator.R;
import com.garsator.customs.CheckBoxCustom;
import com.garsator.util.AppUtil;
import com.garsator.util.FontHelper;
import com.garsator.model.Category;

import java.util.List;

public class SubcategoryAdapter extends BaseAdapter {
	private List<Category> items;
	private LayoutInflater inflater;
	Context context;
	private SubcategoryHolder holder;
	private FontHelper fontHelper;

	public SubcategoryAdapter(Context context, List<Category> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		fontHelper = new FontHelper(context);
	}

	public void setItems(List<Category> items) {
	    this.items = items;
	    notifyDataSetChanged();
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
		Category _item = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_subcategory, null);
			holder = new SubcategoryHolder(this);
			
			holder.container =  (LinearLayout) convertView.findViewById(R.id.item_main);
			holder.checkBox = (CheckBoxCustom) convertView
					.findViewById(R.id.categoryCheckbox);
			// The font is applied to the container view only once, when the row is inflated.
			fontHelper.applyFont(holder.container, "roboto");
			convertView.setTag(holder);
		} else {
			holder = (SubcategoryHolder) convertView.getTag();
		}
		try {
			String description = AppUtil.formatText(_item.getName());
			holder.checkBox.setMainText(description);
			// The checked state is taken from the model on every bind, so whatever a recycled row
			// showed before is overwritten.
			holder.checkBox.setChecked(_item.isSelected());
			holder.checkBox
					.setOnClickListener(new SubcategoryClickListener(this, position));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
