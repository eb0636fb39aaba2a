/*
 * Clears deleteDialogShowing on the dealer detail activity whenever the dialog it is attached to
 * is dismissed, however that happens.
 */
package com.garsator;

import android.content.DialogInterface;

class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {
  final DealerDetailActivity activity;

  DeleteDialogDismissListener(DealerDetailActivity activity) {
    this.activity = activity;
  }

  public void onDismiss(DialogInterface dialogInterface) {
    activity.deleteDialogShowing = false;
  }

}
