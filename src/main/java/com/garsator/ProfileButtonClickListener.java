/*
 * Forwards each click on its view to EditProfileActivity.onUseCodeClicked, whichever view was
 * clicked.
 */
package com.garsator;

import android.view.View;

class ProfileButtonClickListener implements View.OnClickListener {
  final EditProfileActivity activity;

  ProfileButtonClickListener(EditProfileActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.onUseCodeClicked();
  }

}
