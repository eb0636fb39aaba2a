/*
 * Opens DealerDetailActivity for the dealer shown in a DealerItemFragment when its card is tapped.
 */
package com.garsator.fragment;

import android.content.Intent;
import android.view.View;

import com.garsator.DealerDetailActivity;

class DealerItemClickListener implements View.OnClickListener {
    final DealerItemFragment fragment;

    DealerItemClickListener(DealerItemFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        // fragment.getActivity() serves as the context, so the fragment must still be attached
        // when the tap arrives.
        Intent intent = new Intent(fragment.getActivity(), DealerDetailActivity.class);
        intent.putExtra("id", fragment.dealerId);
        fragment.startActivity(intent);
    }
}
