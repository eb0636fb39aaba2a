/*
 * Maps the chosen dialog item to an image source on LoginActivity: item 0 picks from the gallery,
 * item 1 takes a photo, and any other index does nothing.
 */
package com.garsator;

import android.content.DialogInterface;

class LoginChoiceDialogListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;

  LoginChoiceDialogListener(LoginActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialogInterface, int option) {
    switch (option) {
      case 0:
        activity.pickFromGallery();
        break;
      case 1:
        activity.takePhoto();
        break;
    }
  }

}
