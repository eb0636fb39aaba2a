/*
 * Dismisses the dialog passed at construction when the view it is attached to is clicked, leaving
 * activity state as it is.
 */
package com.garsator;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
  final DealerDetailActivity activity;
  final Dialog dialog;

  DialogCancelClickListener(DealerDetailActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    dialog.dismiss();
  }

}
