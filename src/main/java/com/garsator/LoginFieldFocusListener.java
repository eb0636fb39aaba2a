/*
 * Validates each LoginActivity registration field when it loses focus, marking it with the correct
 * or wrong icon at its right edge and an error message that is cleared on success. Fields are told
 * apart by view id, so one listener serves the name, email, password and phone inputs; other ids
 * are ignored.
 */
package com.garsator;

import android.view.View;

import com.garsator.util.InputValidator;
import com.garsator.util.Logger;

class LoginFieldFocusListener implements View.OnFocusChangeListener {
  final LoginActivity activity;

  LoginFieldFocusListener(LoginActivity activity) {
    this.activity = activity;
  }

  public void onFocusChange(View view, boolean hasFocus) {
    // Validate a registration field once it loses focus
    if (!hasFocus) {
      switch (view.getId()) {
        case R.id.name:
          // The name must be non-empty and pass InputValidator.isValidName; both checks must hold.
          if(InputValidator.isNotEmpty(activity.nameField.getText().toString()) && InputValidator.isValidName(activity.nameField.getText().toString())) {
            activity.nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, activity.correctIcon, 0);
            // Clearing the error removes any message left from an earlier failed check.
            activity.nameField.setError(null, null);
          } else {
            activity.nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, activity.wrongIcon, 0);
            activity.nameField.setError("Please enter a first name", null);
          }
          break;
        case R.id.email:
          // Email is judged by InputValidator.isValidEmail alone.
          if(InputValidator.isValidEmail(activity.emailRegField.getText().toString())) {
            activity.emailRegField.setCompoundDrawablesWithIntrinsicBounds(0, 0, activity.correctIcon, 0);
            activity.emailRegField.setError(null, null);
          } else {
            activity.emailRegField.setCompoundDrawablesWithIntrinsicBounds(0, 0, activity.wrongIcon, 0);
            activity.emailRegField.setError("Bad input, please try again", null);
          }
          break;
        case R.id.passwordR:
          // Only length is checked: 0 characters gives the empty message, 1 to 4 the too-short
          // one, and 5 or more passes.
          if (activity.passwordRegField.getText().length() < 5) {
            activity.passwordRegField.setCompoundDrawablesWithIntrinsicBounds(0, 0, activity.wrongIcon, 0);
            if (activity.passwordRegField.getText().length() == 0) {
              activity.passwordRegField.setError("Please enter a password", null);
            } else {
              activity.passwordRegField.setError("Please should be atleast 5 character", null);
            }
          } else {
            activity.passwordRegField.setCompoundDrawablesWithIntrinsicBounds(0, 0, activity.correctIcon, 0);
            activity.passwordRegField.setError(null, null);
          }
          break;
        case R.id.phone:
          if (InputValidator.isNotEmpty(activity.phoneField.getText().toString()) && InputValidator.isValidPhone(activity.phoneField.getText().toString())) {
            // A value that passes the validator is still rejected below ten characters, e.g. 9
            // digits fails and 10 passes.
            if (activity.phoneField.getText().toString().length() < 10) {
              activity.phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, activity.wrongIcon, 0);
              activity.phoneField.setError("Enter valid number", null);
            } else {
              activity.phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, activity.correctIcon, 0);
              activity.phoneField.setError(null, null);
            }
          } else {
            activity.phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, activity.wrongIcon, 0);
            activity.phoneField.setError("Enter valid number", null);
          }
          // Logs both phone check results, so the cause of a rejected number shows in the debug
          // output.
          Logger.debug(LoginActivity.TAG, InputValidator.isNotEmpty(activity.phoneField.getText().toString()) + "  " + InputValidator.isValidPhone(activity.phoneField.getText().toString()));
          break;
      }
    }
  }

}
