/*
 * Handles taps on the dealer phone number shown by MapFragment: on a device without a phone radio
 * it shows a toast, otherwise it starts a direct call to the number currently in phoneView.
 */
package com.garsator.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.garsator.util.ToastUtil;

class CallClickListener implements View.OnClickListener {
    final MapFragment fragment;

    CallClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {

        try {
            TelephonyManager manager = (TelephonyManager) fragment.context.getSystemService(Context.TELEPHONY_SERVICE);
            // PHONE_TYPE_NONE means the device has no phone radio, so there is nothing to place a
            // call with.
            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                ToastUtil.show(fragment.context, "Your device does not support telephony feature.");
            } else {
                String number = fragment.phoneView.getText().toString();
                // ACTION_CALL dials without a confirmation step; a SecurityException from a
                // missing call permission ends up in the catch below and is only logged.
                Intent call = new Intent(Intent.ACTION_CALL);
                call.setData(Uri.parse("tel:" + number));
                fragment.startActivity(call);
            }
        } catch (Exception e) {
            Log.e("DescriptionFragment", "NOT CAlled " + e);
        }
    }
}
