/*
 * Opens the host activity's coupon popup for the tapped row, passing the coupon id as a string.
 */
package com.garsator.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.garsator.DealerDetailActivity;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final CouponFragment fragment;

    CouponItemClickListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes fragment.coupons, the same list the adapter was built over, so the
        // tapped row and the coupon match.
        Log.e("CouponFragment",position+"");
        ((DealerDetailActivity)fragment.context).showCouponPopup(fragment.coupons.get(position).getId() + "");
    }
}
