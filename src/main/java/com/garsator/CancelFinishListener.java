/*
 * Dialog button handler that cancels the dialog and then finishes MapActivity, so this choice
 * closes the map screen.
 */
package com.garsator;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnClickListener {
    final MapActivity activity;
    CancelFinishListener(MapActivity act){
        this.activity=act;
    }
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.finish();
    }
}
