/*
 * Dialog button handler that deletes, via ShowFullComment.deleteRating, the rating id captured at
 * construction.
 */
package com.garsator;

import android.content.DialogInterface;

class DeleteCommentListener implements DialogInterface.OnClickListener {
    final ShowFullComment comment;
    final Long commentId;
    DeleteCommentListener(ShowFullComment com,Long ratingId){
        this.comment=com;
        commentId=ratingId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        comment.deleteRating(commentId);
    }
}
