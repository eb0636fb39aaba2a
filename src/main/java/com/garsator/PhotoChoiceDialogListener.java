/*
 * Maps the chosen dialog item to EditProfileActivity's image source: item 0 opens the gallery,
 * item 1 the camera, and any other index does nothing.
 */
package com.garsator;

import android.content.DialogInterface;

class PhotoChoiceDialogListener implements DialogInterface.OnClickListener {
  final EditProfileActivity activity;

  PhotoChoiceDialogListener(EditProfileActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialogInterface, int option) {
    switch (option) {
      case 0:
        activity.openGallery();
        break;
      case 1:
        activity.openCamera();
        break;
    }
  }

}
