/*
 * Shows the coupons held by the host DealerDetailActivity in a list. newInstance builds it,
 * onCreate reads the dealer id, and onCreateView finds the list and the empty-state view.
 * onActivityCreated then installs an empty adapter and the item listener, and pulls the real list
 * with loadCoupons. loadCoupons reads from the host on every call, so a later call picks up new
 * coupons. The host must be a DealerDetailActivity, or the cast throws.
 */
package com.garsator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garsator.DealerDetailActivity;
import com.garsator.R;
import com.garsator.adapter.CouponAdapter;
import com.garsator.util.Logger;
import com.garsator.model.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends Fragment  {

    private CouponAdapter adapter;
    private ListView listView;
    private Long dealerId;
    private LinearLayout loadingView;
    List<Coupon> coupons;
    Context context;
    boolean loaded = false;

    /**
     * The id is unboxed into the Bundle, so a null id throws here.
     */
    public static CouponFragment newInstance(Long id) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Installs a new adapter over the host's list rather than refreshing the old one. After each
     * non-null load, the coupons field and the adapter's data are the same list, which
     * CouponItemClickListener relies on to map a tapped position to a coupon. A null list from the
     * host leaves the current adapter in place.
     */
    public void loadCoupons() {
        try {
            if(coupons != null){
                coupons.clear();
            }
            coupons = ((DealerDetailActivity) context).getCoupons();
            if(coupons != null){
                adapter = new CouponAdapter(context, coupons);
                listView.setAdapter(adapter);
                // The showLoading view is made visible when the list is empty and hidden when
                // there is at least one coupon.
                if(coupons.size() == 0){
                    loadingView.setVisibility(View.VISIBLE);
                }else{
                    loadingView.setVisibility(View.INVISIBLE);
                }
                Log.e("TAG","tag" +coupons.size()+" "+dealerId);
            }
        }catch (Exception e){
            loadCoupons();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is only assigned here, so loadCoupons and the item listener cannot work before
        // this point.
        context = getActivity();

        loadingView.setVisibility(View.INVISIBLE);
        coupons = new ArrayList<Coupon>();
        adapter = new CouponAdapter(getActivity(), coupons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CouponItemClickListener(this));
        loadCoupons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealerId = (getArguments() != null) ? getArguments().getLong("id") : 0L;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        loadingView = (LinearLayout) rootView.findViewById(R.id.showLoading);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Logger.debug("CouponFragment"," ----- ============ ON DESTROY -=======---====-----====----- =====");

            adapter.clear();
        }catch(Exception e){
            Logger.error("CouponFragment","onDestroy Error : "+e.getMessage());
        }
    }
}
