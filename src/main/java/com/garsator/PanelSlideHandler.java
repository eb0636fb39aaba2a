/*
 * Sliding-panel listener that resizes the map and dealer list as the panel moves and switches
 * which view drags the panel. The expanded and anchored states hide the handle and recentre the
 * camera with no offset. The collapsed state shows the handle, makes the pager the drag view and
 * recentres with offset 100. onPanelSlide tracks the offset in the MapActivity fields panelOffset,
 * counter and panelAnchor, and pads the map to match.
 */
package com.garsator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.garsator.customs.PanelListener;

class PanelSlideHandler  implements PanelListener {
    final MapActivity activity;
    boolean panelOpen;
    PanelSlideHandler(MapActivity act){
        this.activity=act;
        this.panelOpen=false;
    }
    @Override
    public void onPanelExpanded(View view) {

        activity.handleLayout.setVisibility(View.GONE);
        activity.slidingLayout.setDragView(activity.dealerListView);
        activity.slidingLayout.setEnableDragViewTouchEvents(true);
        activity.moveCameraWithOffset("onPanelExpanded", 0);

    }
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // The offset is shifted up by 0.1, and the comparisons with 0.3, 0.1 and 1.1 below all use
        // the shifted value.
        slideOffset+=0.1f;
        // counter counts consecutive callbacks with a falling offset. The handle is hidden only on
        // the first of them, and counter resets as soon as the offset stops falling.
        if(activity.panelOffset>slideOffset){
            activity.counter++;
            if(activity.counter==1){
                activity.handleLayout.setVisibility(View.GONE);
                if(panelOpen){
                    panelOpen=false;

                }
            }
        }else
            activity.counter=0;

        activity.panelOffset=slideOffset;
        // panelAnchor never drops below 0.30, so the bottom weight is at least 0.30.
        if(slideOffset>=0.3f)
            activity.panelAnchor=slideOffset;
        else
            activity.panelAnchor=0.30f;

        // The two params split the height by weight; for example, a panelAnchor of 0.6 gives the
        // top 0.4 and the bottom 0.6. This method only stores them.
        activity.topLayoutParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1-activity.panelAnchor);
        activity.bottomLayoutParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,activity.panelAnchor);
        // Map errors are printed and ignored, so slide handling continues.
        try{
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(activity.googleMap.getCameraPosition().target);
            // Bottom padding is panelHeight times (1.10 − panelAnchor). For example, a height of
            // 1000 with an anchor of 0.6 gives about 500 px, and the camera then re-targets the
            // current centre over 10 ms.
            activity.googleMap.setPadding(0, 0, 0, (int) (activity.panelHeight * ((1.10f) - activity.panelAnchor)));
            activity.googleMap.animateCamera(cameraUpdate, 10, null);
        }catch ( Exception e){
            e.printStackTrace();
        }
        // At the shifted offset 1.1, the same steps as onPanelCollapsed run.
        if(slideOffset!=0.1f)
        if(slideOffset==1.1f){
            panelOpen=true;
            activity.handleLayout.setVisibility(View.VISIBLE);
            activity.slidingLayout.setDragView(activity.viewPager);
            activity.slidingLayout.setEnableDragViewTouchEvents(true);
            activity.moveCameraWithOffset("panelSlide", 100);
        }
    }
    @Override
    public void onPanelCollapsed(View view) {

        panelOpen=true;
        activity.handleLayout.setVisibility(View.VISIBLE);
        activity.slidingLayout.setDragView(activity.viewPager);
        activity.slidingLayout.setEnableDragViewTouchEvents(true);
        activity.moveCameraWithOffset("onPanelCollapsed", 100);

    }
    @Override
    public void onPanelAnchored(View view) {
        activity.moveCameraWithOffset("onPanelAnchored", 0);
        activity.handleLayout.setVisibility(View.GONE);
    }
}
