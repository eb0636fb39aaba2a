/*
 * Binds Rating objects to review rows of the item_rate layout, recycling rows through a
 * ReviewHolder kept in each view's tag. Each bind sets the name, quoted comment, star rating,
 * alternating background and user picture, the last loaded through ImageLoader. It also sets a
 * delete button that only the signed-in user's reviews show. Taps on that button go to
 * ReviewDeleteListener, which reads this adapter's package-visible reviews list and context
 * directly.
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

import com.garsator.R;
import com.garsator.prefs.UserPreferences;
import com.garsator.util.FontHelper;
import com.garsator.util.ImageLoader;
import com.garsator.model.Rating;

import java.util.List;

public class ReviewAdapter extends BaseAdapter {
	List<Rating> reviews;
	Context context;
	private LayoutInflater inflater;
	private ReviewHolder holder;
	private FontHelper fontHelper;
	private ImageLoader imageLoader; 
	private Long userId;
	
	public ReviewAdapter(Context context, List<Rating> reviews) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		this.reviews = reviews;
		fontHelper = new FontHelper(context);
		// The stored user id is parsed once here, and a value that is not a decimal long makes the
		// constructor throw NumberFormatException.
		userId = Long.parseLong(UserPreferences.getUserId(context));
	}
	

	public void clear() {
		 // Only the image loader's cache is cleared, and the reviews list is left as it is.
		 imageLoader.clearCache();
	}

	public void setReviews(List<Rating> reviews) {
        this.reviews = reviews;
        notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return reviews.size();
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
		Rating _item = reviews.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_rate, null);
			holder = new ReviewHolder(this);
			holder.itemMain = (LinearLayout) convertView.findViewById(R.id.item_main);
			holder.userImage = (ImageView) convertView.findViewById(R.id.userImage);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			holder.rating = (RatingBar) convertView.findViewById(R.id.rate);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteComment);
			convertView.setTag(holder);
		} else {
			holder = (ReviewHolder) convertView.getTag();
		}
		try {
		    String rate = _item.getRating();
		    String comment = _item.getComment();
		    
		    // alternate row backgrounds
		    if (position % 2 == 0) {
		    	holder.itemMain.setBackgroundColor(context.getResources().getColor(R.color.white));
			}else {
				holder.itemMain.setBackgroundColor(context.getResources().getColor(R.color.gray_f));
			}
		    
		    holder.name.setText(""+_item.getName());
		    // The comment is wrapped in double quotes, so great shows as "great".
		    holder.comment.setText("\""+comment+"\"");
		    // A rating string that does not parse as a float throws here. The outer catch then
		    // leaves the delete button and the picture as the recycled row had them.
		    holder.rating.setRating(Float.parseFloat(rate));
		    
		    // only the current user's own reviews can be deleted
		    if (userId.equals(_item.getUserId()))  {
		    	holder.deleteButton.setVisibility(View.VISIBLE);
		    } else {
		    	holder.deleteButton.setVisibility(View.INVISIBLE);
		    }
			// A new listener is set on every bind, so the button always refers to this row's
			// position rather than the one a recycled view carried.
			holder.deleteButton
			.setOnClickListener(new ReviewDeleteListener(this, position));
		    
		    if (!_item.getImage().equals("")) {			
				String imgUrl = _item.getImage();
				// Values that already contain http: or https: are used as they are. Anything else
				// is taken as a file name and appended to the fixed user upload path.
				if (imgUrl.contains("https:") || imgUrl.contains("http:")) {					
				}else {
					imgUrl = "http://images.example/uploads/app_user/" + imgUrl;
				}
				imageLoader.displayImage(imgUrl, holder.userImage);
		} else {
			holder.userImage.setImageResource(R.drawable.user);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
