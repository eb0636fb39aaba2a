/*
 * Runs a registration field's check after each edit: it finds which of the four fields owns the
 * changed Editable and passes that field to the activity's focus listener as if focus had just
 * been lost.
 */
package com.garsator;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Re-checks a registration field as it is typed, with the same check that LoginFieldFocusListener
 * runs when the field loses focus.
 */
class RegistrationTextWatcher implements TextWatcher {
  final LoginActivity activity;

  RegistrationTextWatcher(LoginActivity activity) {
    this.activity = activity;
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence text, int start, int before, int count) {
  }

  public void afterTextChanged(Editable text) {
    EditText[] fields = {activity.nameField, activity.emailRegField, activity.passwordRegField, activity.phoneField};
    for (EditText field : fields) {
      // Compared by identity, because the watcher is only given the Editable; a field not yet
      // bound (null) is skipped.
      if (field != null && field.getText() == text) {
        activity.focusListener.onFocusChange(field, false);
      }
    }
  }

}
