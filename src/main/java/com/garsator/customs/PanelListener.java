package com.garsator.customs;

import android.view.View;

/**
 * Listener for changes to the panel of a SlidingUpPanelLayout.
 */
public interface PanelListener {

    /**
     * Called when a sliding panel is being dragged
     *
     * @param panel The child view that is being dragged
     * @param slideOffset The new offset of this sliding pane within its range
     */
    public void onPanelSlide(View panel, float slideOffset);

    /**
     * Called when a sliding panel ends on an
     * anchor point.
     *
     * @param panel The child view that was slid to an anchored position of view
     */
    public void onPanelAnchored(View panel);

    /**
     * Called when a sliding panel ends
     * completely collapsed
     *
     * @param panel The child view that was slid to a collapsed position
     */
    public void onPanelCollapsed(View panel);

    /**
     * Called when a sliding panel ends
     * completely expanded
     *
     * @param panel The child view that was slid to an expanded position
     */
    public void onPanelExpanded(View panel);
}
