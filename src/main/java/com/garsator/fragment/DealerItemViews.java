/*
 * Holds the widgets of one dealer card, filled by DealerItemFragment.onCreateView and read when
 * that fragment binds its data and when it is destroyed.
 */
package com.garsator.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class DealerItemViews {
    final DealerItemFragment parent;
    LinearLayout itemLayout;
    ImageView imageView;
    TextView nameView, addressView, distanceView, categoryView, rateTextView;
    RatingBar ratingBar;

    DealerItemViews(DealerItemFragment parent) {
        this.parent = parent;
    }
}
