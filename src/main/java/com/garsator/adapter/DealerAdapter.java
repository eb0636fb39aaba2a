/*
 * Binds Dealer objects to rows of the item_dealer layout, where each row view holds both a section
 * heading and a dealer entry and getView shows exactly one of them. Child views are found and
 * fonts applied once when a row is inflated, and the holder is then kept in the view's tag for
 * recycled rows. A dealer with sort order 1 shows only its name as heading text. Other dealers
 * fill name, address, distance, category, rating or closed text, and a logo fetched with Ion.
 */
package com.garsator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.garsator.R;
import com.garsator.util.AppUtil;
import com.garsator.util.FontHelper;
import com.garsator.model.Dealer;

import java.util.List;

public class DealerAdapter extends BaseAdapter {
	private List<Dealer> dealers;
	private Context context;
	private LayoutInflater inflater;
	private DealerHolder holder;
	private FontHelper fontHelper;

	public DealerAdapter(Context context, List<Dealer> dealers) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.dealers = dealers;
		fontHelper = new FontHelper(context);
	}

	public void clear() {
	}

	public void setDealers(List<Dealer> dealers) {
		this.dealers = dealers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dealers.size();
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
		Dealer _item = dealers.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dealer, null);
			holder = new DealerHolder(this);
			holder.itemMain = (LinearLayout) convertView.findViewById(R.id.item_main);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.category = (TextView) convertView.findViewById(R.id.category);			
			holder.logo = (ImageView) convertView.findViewById(R.id.image);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rate);
			holder.rateText = (TextView) convertView
					.findViewById(R.id.ratetext);
			holder.bottomView = (ImageView) convertView.findViewById(R.id.bottomView);
			holder.itemLay = (LinearLayout) convertView.findViewById(R.id.item_lay);
			holder.headLay = (LinearLayout) convertView.findViewById(R.id.head_lay);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			
			
			fontHelper.applyFontStyle(holder.name, "Roboto-Regular");
			fontHelper.applyFont(holder.address, "roboto");
			fontHelper.applyFont(holder.distance, "roboto");
			fontHelper.applyFont(holder.rateText, "roboto");
			fontHelper.applyFontStyle(holder.category, "roboto");
			convertView.setTag(holder);
		} else {
			holder = (DealerHolder) convertView.getTag();
		}
		try {
			// sort order 1 marks a section header row
			if(_item.getSortOrder() == 1) {
				holder.headLay.setVisibility(View.VISIBLE);
				holder.itemLay.setVisibility(View.GONE);
				String header = _item.getName();
				holder.header.setText(header);	
				holder.bottomView.setVisibility(View.GONE);			
			}
			else {
				// The bottom image shows only on the first row of the list, and only when that row
				// is a dealer rather than a heading.
				if (position == 0) {
					holder.bottomView.setVisibility(View.VISIBLE);
				}else
					holder.bottomView.setVisibility(View.GONE);
				holder.itemLay.setVisibility(View.VISIBLE);
				holder.headLay.setVisibility(View.GONE);
				boolean open = _item.isOpen();
				String rate = _item.getNote();
				// Concatenating with "" turns a null name or address into the text "null" instead
				// of throwing.
				holder.name.setText("" +_item.getName());
				holder.address.setText("" +_item.getAddress());
				// The distance value is shown as it is, with " km" appended.
				holder.distance.setText(_item.getDistance()+" km");
				// Category and subcategory are joined as "category - subcategory" before being
				// passed to AppUtil.formatText.
				holder.category.setText(AppUtil.formatText(_item.getCategory()+" - "+_item.getSubCategory()));;
				// Open dealers show the rating bar, filled from the note string, while closed ones
				// show the text view instead. A note that is not a valid float throws, and the
				// outer catch then skips the logo load for this row.
				if (open) {
					holder.ratingBar.setVisibility(View.VISIBLE);
					holder.rateText.setVisibility(View.GONE);
					holder.ratingBar.setRating(Float.parseFloat(rate));
				} else {
					holder.ratingBar.setVisibility(View.GONE);
					holder.rateText.setVisibility(View.VISIBLE);
				}
				// The logo name is appended to a fixed upload path and loaded by Ion at 100 by
				// 100, centre-cropped, with loading and error drawables.
				String imgUrl = "http://images.example/uploads/partner/logo/" + _item.getLogo();
				
				Ion
				.with(holder.logo)
				.resize(100,100)   
				.centerCrop()
				.placeholder(R.drawable.loading_image).error(R.drawable.no_image_found)
				.load(imgUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
