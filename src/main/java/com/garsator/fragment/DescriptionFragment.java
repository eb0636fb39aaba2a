/*
 * Shows the description of the host DealerDetailActivity's dealer in a single text view.
 * newInstance builds it and onCreate stores the dealer id and the host. onCreateView finds the
 * text view, and loadDescription fills it from onActivityCreated.
 */
package com.garsator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsator.DealerDetailActivity;
import com.garsator.R;
import com.garsator.util.Logger;
import com.garsator.model.Dealer;

public class DescriptionFragment extends Fragment {

    private TextView  descriptionView;
    private Long dealerId;
    Context context;

    /**
     * The id is unboxed into the Bundle, so it must not be null.
     */
    public static DescriptionFragment newInstance(Long id) {
        DescriptionFragment fragment = new DescriptionFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the dealer from the host on each call, so a later call shows a dealer that was not
     * available before. A null dealer leaves the text unchanged.
     */
    public void loadDescription() {
        Dealer dealer = ((DealerDetailActivity) context).getDealer();
        if (dealer != null) {
            descriptionView.setText(dealer.getDescription());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDescription();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealerId = (getArguments() != null) ? getArguments().getLong("id") : 0L;
        // getActivity is non-null in onCreate because the fragment is attached by then. The cast
        // in loadDescription needs the host to be a DealerDetailActivity.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_description, container, false);
        descriptionView = (TextView) rootView.findViewById(R.id.value_description);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Logger.debug("DescriptionFragment"," ----- ============ ON DESTROY -=======---====-----====----- =====");
        }catch(Exception e){
            Logger.error("DescriptionFragment","onDestroy Error : "+e.getMessage());
        }
    }
}
