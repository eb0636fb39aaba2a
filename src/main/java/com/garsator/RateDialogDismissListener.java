/*
 * Clears rateDialogShowing on the dealer detail activity whenever the dialog it is attached to is
 * dismissed.
 */
package com.garsator;

import android.content.DialogInterface;

class RateDialogDismissListener implements DialogInterface.OnDismissListener {
  final DealerDetailActivity activity;

  RateDialogDismissListener(DealerDetailActivity activity) {
    this.activity = activity;
  }

  public void onDismiss(DialogInterface dialogInterface) {
    activity.rateDialogShowing = false;
  }

}
