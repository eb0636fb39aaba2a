/*
 * Binds Coupon objects to rows of the item_coupon2 layout, inflating a row once and keeping a
 * holder in its tag as CouponAdapter does. Each row is either a coupon body or a heading. When the
 * coupon's position value is 0, getView fills the content part with description, discount text,
 * colours and image. Otherwise it only hides the content and shows the head layout. setCoupons
 * replaces the list and triggers a redraw.
 */
package com.garsator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.garsator.R;
import com.garsator.customs.VerticalTextView;
import com.garsator.util.FontHelper;
import com.garsator.model.Coupon;

import java.util.List;

public class CouponSimpleAdapter extends BaseAdapter {
	private List<Coupon> coupons;
	private Context context;
	private LayoutInflater inflater;
	private CouponSimpleHolder holder;
	private FontHelper fontHelper;

	public CouponSimpleAdapter(Context context, List<Coupon> coupons) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.coupons = coupons;
		fontHelper = new FontHelper(context);
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return coupons.size();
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
		Coupon _item = coupons.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_coupon2, null);
			holder = new CouponSimpleHolder(this);
			holder.itemMain = (LinearLayout) convertView
					.findViewById(R.id.item_main);
			holder.imageLay = (LinearLayout) convertView
					.findViewById(R.id.image_lay);
			
			holder.content = (LinearLayout) convertView
					.findViewById(R.id.content);	
			
			holder.headLay = (LinearLayout) convertView
					.findViewById(R.id.head_lay);
			
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.description_text);
			holder.couponImage = (ImageView) convertView
					.findViewById(R.id.coupon_image);
		
			holder.discountText = (VerticalTextView) convertView
					.findViewById(R.id.discount_text);
			fontHelper.applyFontStyle(holder.discountText, "helvetica_neue_condensed_bold");
			
			// image area takes a sixth of the list height
			holder.imageLay.requestLayout();
			// Integer division means a 900 px tall list gives 150 px. This is set only when a row
			// is first inflated.
			holder.imageLay.getLayoutParams().height = (parent.getHeight()/6);
			
			convertView.setTag(holder);
		} else {
			holder = (CouponSimpleHolder) convertView.getTag();
		}
		try {
			// The discount font is applied again on every bind, not just at inflation, so recycled
			// rows get it too.
			fontHelper.applyFontStyle(holder.discountText, "helvetica_neue_condensed_bold");
			String descriptionColor;
			
			// The coupon's own getPosition value decides the row kind, not the adapter position.
			// Both visibilities are set each time because a recycled row may have shown the other
			// kind.
			if(_item.getPosition() == 0) {				
				holder.content.setVisibility(View.VISIBLE);
				holder.headLay.setVisibility(View.GONE);
				
				descriptionColor = _item.getColor();
				if (descriptionColor.equals("")) {
					descriptionColor = "000000";
				}
				String titleColor = _item.getTextColor();
				if (titleColor.equals("")) {
					titleColor = "000000";
				}

			if(_item.getTextFontType().equals("2"))
			      fontHelper.applyFont(holder.descriptionText, "Roboto-Regular");
				else
					fontHelper.applyFontStyle(holder.descriptionText, "Roboto-Regular");

				String description = _item.getDescription();
				holder.descriptionText.setText(description);

				String discountText = _item.getDiscountText();

				// Under 6 characters gives size 10, and every longer text gets 8.
				if (discountText.length() < 6)
					holder.discountText.setTextSize(10);
				else if (discountText.length() < 12)
					holder.discountText.setTextSize(8);
				else
					holder.discountText.setTextSize(8);

				holder.discountText.setText(_item.getDiscountText());

				// Title and subtitle serve below as hex colours for the discount text and default
				// to black when empty.
				String title = _item.getTitle();
				if (title.equals("")) {
					title = "000000";
				}

				String subtitle = _item.getSubtitle();
				if (subtitle.equals("")) {
					subtitle = "000000";
				}

				try {
					// Each colour call has its own try, so an invalid value only logs a trace and
					// the other colour and the image are still applied.
					holder.discountText.setColorValue("#" + subtitle);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					holder.discountText.setTextColor(Color.parseColor("#"
							+ title));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			
				// The image name is appended to a fixed upload path. Ion shows the loading
				// drawable, then a 100 by 100 centre-cropped image, or the error drawable if the
				// load fails.
				String imgUrl = "http://images.example/uploads/coupon/"
						+ _item.getImage();

				Ion.with(holder.couponImage)
						.resize(100, 100)
						.centerCrop()
						.placeholder(R.drawable.loading_image)
						.error(R.drawable.no_image_found)
						.load(imgUrl);
			}else {
				// Heading rows bind no data, so the head layout shows only what the layout itself
				// defines.
				holder.content.setVisibility(View.GONE);
				holder.headLay.setVisibility(View.VISIBLE);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
