/*
 * Opens an email composer addressed to the dealer email shown in MapFragment, letting the user
 * pick the mail app through a chooser.
 */
package com.garsator.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class EmailClickListener implements View.OnClickListener {
    final MapFragment fragment;

    EmailClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        try {
            String email = fragment.emailView.getText().toString();
            // Uri.fromParts encodes the address into a mailto URI, and ACTION_SENDTO limits the
            // choice to apps that handle mailto.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", email, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            fragment.startActivity(Intent.createChooser(intent, "Send email"));
        } catch (Exception e) {
            Log.e("DescriptionFragment", "NOT CAlled " + e);
        }

    }
}
