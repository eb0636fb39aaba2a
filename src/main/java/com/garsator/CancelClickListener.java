/*
 * Dialog button handler that cancels the dialog whose button was pressed, closing it with no
 * further action.
 */
package com.garsator;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ShowFullComment comment;
    CancelClickListener(ShowFullComment com){
        comment=com;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
