/*
 * Finishes the login screen's panel switch once the animation ends, showing exactly one of the
 * login, register or social layouts according to loginPanelShown and registerPanelShown. The
 * inputs of the panel not shown are reset, so reopening it starts blank.
 */
package com.garsator;

import android.view.View;
import android.view.animation.Animation;

class LoginViewAnimationListener implements Animation.AnimationListener{
  final LoginActivity activity;

  LoginViewAnimationListener(LoginActivity activity) {
    this.activity = activity;
  }

  public void onAnimationEnd(Animation animation) {
    // loginPanelShown wins if both flags are true; imagePath is emptied and the default user
    // picture restored.
    if(activity.loginPanelShown){
      activity.registerLayout.setVisibility(View.INVISIBLE);
      activity.loginLayout.setVisibility(View.VISIBLE);
      activity.socialLayout.setVisibility(View.INVISIBLE);
      activity.imagePath = "";
      activity.userImageView.setImageResource(R.drawable.user);
      activity.nameField.setText("");
      activity.emailRegField.setText("");
      activity.passwordRegField.setText("");
      activity.phoneField.setText("");
    }
    else if(activity.registerPanelShown){
      activity.loginLayout.setVisibility(View.INVISIBLE);
      activity.registerLayout.setVisibility(View.VISIBLE);
      activity.socialLayout.setVisibility(View.INVISIBLE);
      activity.emailField.setText("");
      activity.passwordField.setText("");
    }
    else{
      // With neither flag set, only the social layout is shown and no fields are cleared.
      activity.loginLayout.setVisibility(View.INVISIBLE);
      activity.registerLayout.setVisibility( View.INVISIBLE);
      activity.socialLayout.setVisibility(View.VISIBLE);
    }
  }

  public void onAnimationRepeat(Animation animation) {

  }

  public void onAnimationStart(Animation animation) {

  }

}
