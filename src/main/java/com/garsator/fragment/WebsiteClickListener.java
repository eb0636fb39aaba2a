/*
 * Opens the dealer website shown in MapFragment in a browser, using the view's current text as the
 * URL. MapFragment only attaches this listener when InputValidator accepts that URL.
 */
package com.garsator.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class WebsiteClickListener implements View.OnClickListener {
    final MapFragment fragment;

    WebsiteClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        try {
            String url = fragment.websiteView.getText().toString();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fragment.startActivity(browserIntent);
        } catch (Exception e) {
            // A failure, such as no app handling the URL, is only logged.
            Log.e("DescriptionFragment", "Invalid Url");
        }
    }
}
