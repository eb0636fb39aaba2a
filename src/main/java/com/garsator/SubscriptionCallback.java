/*
 * Handles the server reply to a subscribe request: on success it builds a Subscription from the
 * returned ids and dates, inserts it through subscriptionDao and refreshes the shown status;
 * otherwise it toasts the server message or a connection notice. Each branch clears
 * isApplyingCoupon.
 */
package com.garsator;

import com.garsator.model.Subscription;
import com.garsator.network.LoadCallback;
import com.garsator.network.ResponseParser;
import com.garsator.util.Logger;
import com.garsator.util.ToastUtil;

class SubscriptionCallback implements LoadCallback {
  final EditProfileActivity activity;

  SubscriptionCallback(EditProfileActivity activity) {
    this.activity = activity;
  }

  public void onLoadStart() {
    activity.setLoading(false, "Subscribing...");
  }

  public void onLoadFinished(boolean result, String data) {
    try {
      // Loading is reset up front; the call in the connection-failure branch repeats it.
      activity.setLoading(true, "");
      if (result) {
        ResponseParser response = new ResponseParser(data);
        if (response.isSuccess()) {
          activity.isApplyingCoupon = false;
          String id = response.getDetail("id");
          String orderId = response.getDetail("order_id");
          String paidDate = response.getDetail("paid_date");
          String expiryDate = response.getDetail("expiry_date");
          String payment = response.getDetail("free_coupon_id");
          // The database is opened just for the insert and closed right after it.
          activity.openDatabase();
          // id, order_id and free_coupon_id must be numeric for Long.parseLong; a
          // NumberFormatException is caught by the outer catch.
          activity.subscriptionDao.insert(new Subscription(Long.parseLong(id), activity.userId, Long.parseLong(orderId), paidDate, expiryDate, Long.parseLong(payment)));
          activity.closeDatabase();
          activity.refreshSubscriptionStatus();
        } else {
          activity.isApplyingCoupon = false;
          Logger.debug(EditProfileActivity.TAG, "err : " + response.getMessage());
          if (response.getMessage() != null)
            ToastUtil.show(activity.context, "" + response.getMessage());
        }
      } else {
        activity.isApplyingCoupon = false;
        activity.setLoading(true, "");
        ToastUtil.show(activity.context, "Check internet Connection");
      }
    } catch (Exception e) {
    }
  }

}
