/*
 * Sets the used-coupons range filter from the checked radio button, then reloads the list and
 * updates whether the date fields are enabled.
 */
package com.garsator;

import android.widget.RadioGroup;

class CouponFilterChangeListener implements RadioGroup.OnCheckedChangeListener {
  final ListUsedCoupons activity;

  CouponFilterChangeListener(ListUsedCoupons activity) {
    this.activity = activity;
  }

  public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
    // Any other button id leaves rangeFilterOn unchanged but still reloads.
    switch(radioButtonId) {
      case R.id.all:
        activity.rangeFilterOn = false;
        break;
      case R.id.filter:
        activity.rangeFilterOn = true;
        break;
    }
    activity.loadUsedCoupons();
    activity.enableDateFields();
  }

}
