/*
 * Binds a list of Coupon objects to rows of the item_coupon layout. getView inflates a row only
 * when no recycled view is passed, keeps its child views in a CouponHolder stored as the view's
 * tag, and on every call rewrites colours, fonts, texts, the used mark and the image from the
 * coupon at that position. setCoupons swaps the list and asks the list view to redraw, and
 * getCount reads that same list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.garsator.R;
import com.garsator.customs.VerticalTextView;
import com.garsator.util.FontHelper;
import com.garsator.model.Coupon;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	private List<Coupon> coupons;
	private Context context;
	private LayoutInflater inflater;
	private CouponHolder holder;
	private FontHelper fontHelper;

	public CouponAdapter(Context context, List<Coupon> coupons) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.coupons = coupons;
		fontHelper = new FontHelper(context);
		
	}

	public void clear() {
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
			convertView = inflater.inflate(R.layout.item_coupon, null);
			holder = new CouponHolder(this);
			holder.itemMain = (RelativeLayout) convertView
					.findViewById(R.id.item_main);
			holder.imageLay = (LinearLayout) convertView
					.findViewById(R.id.image_lay);
			holder.descriptionLay = (LinearLayout) convertView
					.findViewById(R.id.description_lay);
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.description_text);
			holder.couponImage = (ImageView) convertView
					.findViewById(R.id.coupon_image);
			holder.usedCoupon = (ImageView) convertView
					.findViewById(R.id.usedCoupon);
			holder.discountText = (VerticalTextView) convertView
					.findViewById(R.id.discount_text);
			fontHelper.applyFontStyle(holder.discountText, "helvetica_neue_condensed_bold");
			
			// rows take a sixth of the list height
			holder.imageLay.requestLayout();
			// Integer division means a 1200 px tall list gives 200 px. The height is set only when
			// a row is first inflated, so recycled rows keep that height.
			holder.imageLay.getLayoutParams().height = (parent.getHeight()/6);
			
			holder.usedCoupon.requestLayout();
			holder.usedCoupon.getLayoutParams().height = (parent.getHeight()/6);
			
			convertView.setMinimumHeight(parent.getHeight()/6);
			convertView.setTag(holder);
		} else {
			holder = (CouponHolder) convertView.getTag();
		}
		try {
			
			// An empty colour falls back to 000000, which is black once # is added below. A null
			// colour throws at equals, and the outer catch then skips the rest of this row's
			// binding.
			String descriptionColor = _item.getColor(); 
			if (descriptionColor.equals("")) {
				descriptionColor = "000000";
			}
			String titleColor = _item.getTextColor(); 
			if (titleColor.equals("")) {
				titleColor = "000000";
			}			
			
			// Font type "2" selects applyFont, and any other value selects applyFontStyle.
			if(_item.getTextFontType().equals("2"))
		      fontHelper.applyFont(holder.descriptionText, "Roboto-Regular");
			else
			 fontHelper.applyFontStyle(holder.descriptionText, "Roboto-Regular");  
			
			String description = _item.getDescription();
			holder.descriptionText.setText(description);
			
			 String discountText = _item.getDiscountText();
			 
			 // Under 6 characters gives size 10, 6 to 11 gives 8, and 12 or more gives 6, so
			 // "-50%" (4 characters) gets 10.
			 if(discountText.length()<6)
				 holder.discountText.setTextSize(10);
			 else if(discountText.length()<12)
					 holder.discountText.setTextSize(8);
			 else 
				holder.discountText.setTextSize(6);	 
			 
			holder.discountText.setText(_item.getDiscountText());
			
			// Title and subtitle serve below as hex colours for the discount text, so they get the
			// same black default.
			String title = _item.getTitle();
			if (title.equals("")) {
				title = "000000";
			}
			
			String subtitle = _item.getSubtitle();
			if (subtitle.equals("")) {
				subtitle = "000000";
			}
			
			// Both states are set because a recycled row may still show another coupon's mark.
			if (_item.isSelected()) {
				holder.usedCoupon.setVisibility(View.VISIBLE);
			}else
				holder.usedCoupon.setVisibility(View.INVISIBLE);
			
			// invalid colour strings are ignored
			try {
				// Each colour has its own try, so one invalid value does not stop the others from
				// being applied.
				holder.itemMain.setBackgroundColor(Color.parseColor("#"	+ descriptionColor));
			} catch (Exception e ) {
				
			}
			
			try {
				holder.discountText.setColorValue("#" + subtitle);
			} catch (Exception e1) {
			
			}
			
			try {
				holder.discountText.setTextColor(Color.parseColor("#" + title));
			} catch (Exception e1) {
				
			}
			
			try {
				holder.descriptionText.setTextColor(Color.parseColor("#"+titleColor));
			} catch (Exception e) {
				
				
			}
		    
			// The image name is appended to a fixed upload path. Ion shows the loading drawable,
			// then a 100 by 100 centre-cropped image, or the error drawable if the load fails.
			String imgUrl = "http://images.example/uploads/coupon/" + _item.getImage();
			Ion
					.with(holder.couponImage)
					.resize(100,100)   
					.centerCrop()
					.placeholder(R.drawable.loading_image).error(R.drawable.no_image_found)
					.load(imgUrl);
			
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
