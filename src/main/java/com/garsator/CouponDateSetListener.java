/*
 * Formats the date picked in a DatePickerDialog into the ListUsedCoupons date field, then has the
 * activity check the range and reload the used coupons.
 */
package com.garsator;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.garsator.util.AppUtil;

class CouponDateSetListener implements DatePickerDialog.OnDateSetListener {
  final ListUsedCoupons activity;

  CouponDateSetListener(ListUsedCoupons activity) {
    this.activity = activity;
  }

  public void onDateSet(DatePicker datePicker, int year, int month, int day) {
    // DatePicker months run from zero, so month 0 becomes 1 here.
    String dateString = year + "-" + (month + 1) + "-" + day;
    String dateDisplayed = AppUtil.convertDateFormat(dateString, "yyyy-MM-dd", "MMMM dd, yyyy");
    activity.pickedDateField.setText(dateDisplayed);
    activity.validateDateRange();
    activity.loadUsedCoupons();
  }

}
