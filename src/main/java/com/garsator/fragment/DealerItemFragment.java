/*
 * Renders one dealer as a tappable card. onCreate copies each display value out of the argument
 * Bundle. onCreateView inflates the card, records its widgets in a DealerItemViews holder, and
 * sets fonts and the click handler. onActivityCreated writes the values into those widgets and
 * starts the logo download. Arguments are required, since onCreate reads them without a null
 * check.
 */
package com.garsator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.garsator.R;
import com.garsator.util.AppUtil;
import com.garsator.util.FontHelper;
import com.garsator.util.ViewCleaner;

public class DealerItemFragment extends Fragment {
    private FontHelper fontHelper;
    /**
     * dealerId is package-private because DealerItemClickListener reads it.
     */
    Long dealerId;
    String name, logo,address,color,rating;
    double distance;
    boolean isRated;
    String category,subCategory;
    DealerItemViews views;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Concatenating with "" turns a missing name or address into the text "null" instead of
        // throwing.
        views.nameView.setText(""+name);
        views.addressView.setText(""+address);




        views.categoryView.setText(AppUtil.formatText(category + " - " +subCategory));
        // The raw double is shown with a " km" suffix, so 2.5 displays as "2.5 km"; no rounding is
        // applied here.
        views.distanceView.setText(distance+" km");
        // Rated dealers show the star bar and hide the rate prompt text, and unrated ones get the
        // reverse. When israted is true, "rating" must hold a number, as Float.parseFloat throws
        // on null or non-numeric text.
        if(isRated){
            views.ratingBar.setVisibility(View.VISIBLE);
            views.rateTextView.setVisibility(View.GONE);
            views.ratingBar.setRating(Float.parseFloat(rating));

        }else{
            views.ratingBar.setVisibility(View.GONE);
            views.rateTextView.setVisibility(View.VISIBLE);

        }

        String path = "http://dealsite.example/uploads/partner/logo/"+logo;
        try{
            // Ion loads the logo into the image view at 100x100 with a center crop, showing
            // loading_image meanwhile and no_image_found on failure. Exceptions thrown while
            // starting the request are swallowed.
            Ion.with(views.imageView).resize(100,100).centerCrop()
                    .placeholder(R.drawable.loading_image).error(R.drawable.no_image_found).load(path);
        }catch(Exception e){ }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Missing keys fall back to 0 for id and distance, false for israted, and null for the
        // strings.
        dealerId = args.getLong("id",0L);
        name = args.getString("name");
        logo = args.getString("logo");
        address = args.getString("address");
        distance = args.getDouble("distance",0D);
        isRated = args.getBoolean("israted",false);
        rating = args.getString("rating");
        category = args.getString("category");
        subCategory = args.getString("sub_category");
        color = args.getString("color");
        fontHelper = new FontHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_dealer, container, false);
        views = new DealerItemViews(this);

        views.itemLayout = (LinearLayout) rootView.findViewById(R.id.item_main);
        views.nameView = (TextView) rootView.findViewById(R.id.name);
        views.addressView = (TextView) rootView.findViewById(R.id.address);
        views.distanceView = (TextView) rootView.findViewById(R.id.distance);
        views.categoryView = (TextView) rootView.findViewById(R.id.category);
        views.imageView = (ImageView) rootView.findViewById(R.id.image);
        views.ratingBar = (RatingBar) rootView.findViewById(R.id.rate);
        views.rateTextView = (TextView) rootView.findViewById(R.id.ratetext);

        fontHelper.applyFontStyle(views.nameView,"Roboto-Regular");
        fontHelper.applyFont(views.addressView,"roboto");
        fontHelper.applyFont(views.distanceView,"roboto");
        fontHelper.applyFont(views.rateTextView,"roboto");
        fontHelper.applyFontStyle(views.categoryView, "roboto");

        rootView.setOnClickListener(new DealerItemClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // ViewCleaner receives the card's root layout; any failure is printed and ignored.
            ViewCleaner.clean(views.itemLayout);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
