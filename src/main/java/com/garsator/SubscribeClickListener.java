/*
 * View click handler that starts the subscription flow in DealerDetailActivity, ignoring the
 * clicked view.
 */
package com.garsator;

import android.view.View;

class SubscribeClickListener implements View.OnClickListener {
    final DealerDetailActivity activity;
    SubscribeClickListener(DealerDetailActivity act){
        this.activity=act;
    }

    public void onClick(View view) {
        activity.StartSubscription();
    }
}
