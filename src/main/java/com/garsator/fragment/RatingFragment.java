/*
 * Builds the review list once the activity exists, then fills it from the host's ratings through
 * loadRatings. loadRatings is public so the list can be refilled later; before onActivityCreated
 * it returns at once, because the adapter does not exist yet. Item taps read the same filtered
 * list the adapter shows.
 */
package com.garsator.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garsator.DealerDetailActivity;
import com.garsator.R;
import com.garsator.ShowFullComment;
import com.garsator.adapter.ReviewAdapter;
import com.garsator.model.Rating;

import java.util.ArrayList;
import java.util.List;

/**
 * The ratings tab: the reviews of the dealer shown by the host DealerDetailActivity, deleted ones
 * (status "3") left out. Its button opens the host's rate dialog, and a tap on a review opens it
 * in full.
 */
public class RatingFragment extends Fragment {
    private ReviewAdapter adapter;
    private ListView listView;
    private Long dealerId;
    List<Rating> ratings = new ArrayList<Rating>();
    /**
     * The host activity, set in onActivityCreated; the button and the list's item clicks cast it
     * to DealerDetailActivity.
     */
    Context context;

    /**
     * The dealer id travels in the arguments bundle, so it is still there when the system
     * recreates the fragment.
     */
    public static RatingFragment newInstance(Long id) {
        RatingFragment fragment = new RatingFragment();
        Bundle args = new Bundle();
        // putLong unboxes the Long, so the id must not be null.
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows the host's current ratings; does nothing before the list exists. */
    public void loadRatings() {
        if (adapter == null) {
            return;
        }
        // A new list is built rather than the old one cleared; the item click listener reads this
        // field, so it always uses the list the adapter was last given.
        ratings = new ArrayList<Rating>();
        for (Rating rating : ((DealerDetailActivity) context).getRatings()) {
            // Compares with the constant first, so a rating with a null status is kept rather than
            // throwing.
            if (!"3".equals(rating.getStatus())) {
                ratings.add(rating);
            }
        }
        adapter.setReviews(ratings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id falls back to 0.
        dealerId = (getArguments() != null) ? getArguments().getLong("id") : 0L;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rating, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        rootView.findViewById(R.id.rate_dealer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DealerDetailActivity) context).showRateDialog();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is set only here, so loadRatings and the click handlers depend on
        // onActivityCreated having run.
        context = getActivity();
        adapter = new ReviewAdapter(context, ratings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShowFullComment.class);
                // position indexes the filtered list passed to the adapter, so it matches the row
                // that was tapped.
                intent.putExtra("id", ratings.get(position).getId());
                startActivity(intent);
            }
        });
        loadRatings();
    }
}
