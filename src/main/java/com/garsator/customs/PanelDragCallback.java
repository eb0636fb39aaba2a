/*
 * Drives a SlidingUpPanelLayout from ViewDragHelper events, reading and writing the layout's
 * fields directly. Only slideable children are captured, and each new top is clamped to the slide
 * range and passed to onPanelDragged. A release picks a settle target. Once the helper is idle,
 * the slideOffset decides which PanelState is recorded and which event is dispatched.
 */
package com.garsator.customs;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class PanelDragCallback extends ViewDragHelper.Callback {
    final SlidingUpPanelLayout panel;

    PanelDragCallback(SlidingUpPanelLayout layout) {
        super();
        panel = layout;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // Anchor distance truncated to whole pixels, the same way onViewReleased computes it, so a
        // panel resting there compares equal; anchorPoint 0.3 with slideRange 333 gives 99 pixels
        // and an offset of 99/333.
        int i = (int)(panel.anchorPoint * (float)panel.slideRange);
        // The state argument is unused; 0 is ViewDragHelper's idle state.
        if(panel.dragHelper.getViewDragState() == 0) {
            if(panel.slideOffset == 0.0F) {
                if(panel.slideState != PanelState.EXPANDED) {
                    panel.updateObscuredViewVisibility();
                    panel.dispatchOnPanelExpanded(panel.slideableView);
                    panel.slideState = PanelState.EXPANDED;
                }
            } else if(panel.slideOffset == (float)i / (float)panel.slideRange) {
                if(panel.slideState != PanelState.ANCHORED) {
                    panel.updateObscuredViewVisibility();
                    panel.dispatchOnPanelAnchored(panel.slideableView);
                    panel.slideState = PanelState.ANCHORED;
                }
            } else if(panel.slideState != PanelState.COLLAPSED) {
                panel.dispatchOnPanelCollapsed(panel.slideableView);
                panel.slideState = PanelState.COLLAPSED;
            }
        }

    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int top = panel.getSlidingTop();
        // Settle at collapsed, anchored or expanded depending on the fling velocity and the current offset
        if(panel.anchorPoint != 0.0F) {
            float anchorOffset = (float)((int)(panel.anchorPoint * (float)panel.slideRange)) / (float)panel.slideRange;
            // Positive yvel is downward. With anchorPoint 0.4 and no velocity, an offset of 0.7 or
            // more settles slideRange below the sliding top, 0.2 up to 0.7 settles at the anchor,
            // and below 0.2 stays at the sliding top, as does any upward fling.
            if(yvel > 0.0F || yvel == 0.0F && panel.slideOffset >= (1.0F + anchorOffset) / 2.0F) {
                top += panel.slideRange;
            } else if(yvel == 0.0F && panel.slideOffset < (1.0F + anchorOffset) / 2.0F && panel.slideOffset >= anchorOffset / 2.0F) {
                top = (int)((float)top + (float)panel.slideRange * panel.anchorPoint);
            }
        } else if(yvel > 0.0F || yvel == 0.0F && panel.slideOffset > 0.5F) {
            top += panel.slideRange;
        }

        panel.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
        panel.invalidate();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        panel.onPanelDragged(top);
        panel.invalidate();
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Assumes each child carries SlidingUpPanelLayout.LayoutParams; other params would fail
        // the cast.
        return panel.unableToDrag?false:((SlidingUpPanelLayout.LayoutParams)child.getLayoutParams()).slideable;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return panel.slideRange;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        int topBound = panel.getSlidingTop();
        int bottomBound = topBound + panel.slideRange;
        // With sliding top 100 and slideRange 500, a proposed top of 650 becomes 600 and 40
        // becomes 100.
        return Math.min(Math.max(top, topBound), bottomBound);
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        panel.setAllChildrenVisible();
    }
}
