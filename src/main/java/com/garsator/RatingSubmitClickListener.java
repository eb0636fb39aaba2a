/*
 * Reads the star rating and comment from a rating dialog and, when a comment is entered, submits
 * both through DealerDetailActivity and closes the dialog.
 */
package com.garsator;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

class RatingSubmitClickListener implements View.OnClickListener {
  final DealerDetailActivity activity;
  final RatingBar ratingBar;
  final EditText commentInput;
  final Dialog dialog;

  RatingSubmitClickListener(DealerDetailActivity activity, RatingBar ratingBar, EditText commentInput, Dialog dialog) {
    this.activity = activity;
    this.ratingBar = ratingBar;
    this.commentInput = commentInput;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    float points = ratingBar.getRating();
    String details = commentInput.getText().toString();
    // An empty comment leaves the dialog open and submits nothing; a rating alone is not enough.
    if (!details.equals("")) {
      activity.submitRating(points, details);
      dialog.dismiss();
    }
  }

}
