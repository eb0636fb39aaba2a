/*
 * Turns a tap on the available-coupons list into one of two actions, picked by the tapped Coupon's
 * position value: raise the load limit and reload, or open DealerDetailActivity for that coupon's
 * dealer.
 */
package com.garsator;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.garsator.model.Coupon;

class AvailableCouponClickListener implements AdapterView.OnItemClickListener {
  final ListAvailableCoupons activity;

  AvailableCouponClickListener(ListAvailableCoupons activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    Log.e("ListAvailableCoupons", "CLICKED" + position);

    Coupon couponModel = activity.coupons.get(position);
    // Position 1 raises maxCoupons by six, e.g. 12 becomes 18, then reloads.
    if (couponModel.getPosition() == 1) {
      activity.maxCoupons = activity.maxCoupons + 6;
      activity.loadCoupons();
    } else {
      if (!activity.isPaused) {
        // Set before launching, so further taps skip the launch while it stays true.
        activity.isPaused = true;
        Intent intent = new Intent(activity.context, DealerDetailActivity.class);
        intent.putExtra("id", (activity.coupons.get(position)).getDealerId());
        activity.startActivity(intent);
      }
    }
  }

}
