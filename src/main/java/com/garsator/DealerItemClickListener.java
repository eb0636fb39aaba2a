/*
 * List click handler for the dealer list. A row whose dealer has sort order 0 opens
 * DealerDetailActivity for that dealer's id. Any other row acts as a load-more entry that grows
 * pageSize by 10 and reloads through updateLocation.
 */
package com.garsator;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class DealerItemClickListener implements AdapterView.OnItemClickListener {
    final MapActivity activity;
    DealerItemClickListener(MapActivity act){
        this.activity=act;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(activity.fetchedDealers.get(position).getSortOrder()==0){
            // locationPending is set before starting the detail screen, so quick repeated taps do
            // not launch it twice.
            if(!activity.locationPending) {
                activity.locationPending=true;
                Intent detailActivity = new Intent(activity.context, DealerDetailActivity.class);
                detailActivity.putExtra("id", activity.fetchedDealers.get(position).getId());
                activity.startActivity(detailActivity);
            }
            Log.e(MapActivity.tag, ""+position);
        }else{
            activity.pageSize+=10;
            activity.updateLocation();
        }
    }
}
