/*
 * View click handler for a confirmation dialog that deletes a rating through DealerDetailActivity.
 */
package com.garsator;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DealerDetailActivity activity;
    final Long couponId;
    final Dialog dialog;
    ConfirmClickListener(DealerDetailActivity act,Long couponId,Dialog dialog){
        this.activity=act;
        this.couponId=couponId;
        this.dialog=dialog;
    }
    public void onClick(View view) {
        // Deletion is requested before dismissing, so the dialog stays open until deleteRating
        // returns.
        activity.deleteRating(couponId);
        dialog.dismiss();
    }

}
