package com.garsator.customs;

/**
 * The three states that a sliding panel can reach.
 */
enum PanelState {
    /**
     * PanelDragCallback assigns these only on a change, after dispatching the matching listener
     * call.
     */
    EXPANDED,
    COLLAPSED,
    ANCHORED
}
