/*
 * Forwards each click on its view to DealerDetailActivity.UseCoupon.
 */
package com.garsator;

import android.view.View;

class UseCouponClickListener implements View.OnClickListener {
  final DealerDetailActivity activity;

  UseCouponClickListener(DealerDetailActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.UseCoupon();
  }

}
