/*
 * View click handler that asks ShowFullComment to confirm deleting the rating id it holds.
 */
package com.garsator;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final ShowFullComment comment;
    CommentClickListener(ShowFullComment com){
        comment =com;
    }
    @Override
    public void onClick(View v) {
        // ratingId is read at click time, so changes made to it after construction are honoured.
        comment.confirmDelete(comment.ratingId);
    }
}
