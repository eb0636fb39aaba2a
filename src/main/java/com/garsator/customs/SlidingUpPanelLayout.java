/*
 * Measures its first child as the main content, shortened by the panel height, and its second as
 * the panel at full height. It then places the panel at the padding top plus slideOffset times
 * slideRange. onInterceptTouchEvent decides from where a press lands whether the ViewDragHelper
 * gets the gesture. onPanelDragged and the dispatch methods turn panel moves into slideOffset and
 * listener calls. Before the first layout the panel's state is only recorded; after it,
 * collapsePanel animates the panel through computeScroll.
 */
package com.garsator.customs;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A layout of two children: the main content, and a panel that slides up over it. The panel
 * starts collapsed, showing PANEL_HEIGHT_DP of itself, fills the layout when expanded, and can
 * rest at the anchor point in between. slideOffset is 0 when expanded and 1 when collapsed.
 * Dragging runs through a ViewDragHelper and PanelDragCallback.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /** The handle (8 dp) and the card (120 dp) of activity_map.xml. */
    private static final int PANEL_HEIGHT_DP = 128;
    /**
     * Fraction of slideRange at which the anchored panel rests, measured down from the top like
     * slideOffset.
     */
    private static final float ANCHOR_POINT = 0.3f;

    float anchorPoint = ANCHOR_POINT;
    /**
     * Distance in px between the expanded and collapsed panel tops; set in onMeasure.
     */
    int slideRange;
    final ViewDragHelper dragHelper;
    /**
     * Kept in step with the panel's top by onPanelDragged and read by onLayout to place the panel.
     */
    float slideOffset = 1f;
    PanelState slideState = PanelState.COLLAPSED;
    View slideableView;
    /**
     * Set on each press: true when the press lands off the drag view, which blocks interception
     * until the next press.
     */
    boolean unableToDrag;

    private final int panelHeight;
    private final int touchSlop;
    private float initialMotionY;
    private View mainView;
    private View dragView;
    private boolean dragViewTouchEvents;
    private boolean slidingEnabled = true;
    /**
     * True until the first onLayout, which turns slideState into slideOffset; collapsePanel before
     * then only records the state.
     */
    private boolean firstLayout = true;
    private PanelListener panelListener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts dp to px, rounding to nearest: 128 dp at density 2.0 gives 256 px.
        panelHeight = (int) (PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 0.5f is the helper's touch sensitivity, scaling the slop it needs before it calls a
        // gesture a drag.
        dragHelper = ViewDragHelper.create(this, 0.5f, new PanelDragCallback(this));
    }

    public void setPanelSlideListener(PanelListener listener) {
        panelListener = listener;
    }

    /** Slides the panel down to its collapsed height. */
    public void collapsePanel() {
        // Before the first layout there is nothing to animate, so only slideState is set and
        // onLayout places the panel.
        if (firstLayout || slideableView == null) {
            slideState = PanelState.COLLAPSED;
        } else if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), getSlidingTop() + slideRange)) {
            // smoothSlideViewTo returns true while motion remains; the invalidation leads to
            // computeScroll, which keeps the animation going frame by frame.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** Only a drag that starts on this view moves the panel. */
    public void setDragView(View view) {
        dragView = view;
    }

    /** Whether the drag view keeps its own touch events (a list still scrolls, a pager pages). */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    int getSlidingTop() {
        return getPaddingTop();
    }

    void onPanelDragged(int top) {
        // Example: a slideRange of 1000 and a top 300 px below the padding top give 0.3, the
        // anchor point; a zero range gives 0 rather than dividing by zero.
        slideOffset = slideRange == 0 ? 0 : (float) (top - getSlidingTop()) / slideRange;
        if (panelListener != null) {
            panelListener.onPanelSlide(slideableView, slideOffset);
        }
    }

    void dispatchOnPanelExpanded(View panel) {
        if (panelListener != null) {
            panelListener.onPanelExpanded(panel);
        }
    }

    void dispatchOnPanelAnchored(View panel) {
        if (panelListener != null) {
            panelListener.onPanelAnchored(panel);
        }
    }

    void dispatchOnPanelCollapsed(View panel) {
        if (panelListener != null) {
            panelListener.onPanelCollapsed(panel);
        }
    }

    /** Hides the main content while the expanded panel covers all of it. */
    void updateObscuredViewVisibility() {
        if (mainView != null) {
            // Only an offset of exactly 0, fully expanded, hides the main content; any other
            // offset leaves it visible.
            mainView.setVisibility(slideOffset == 0f ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * Undoes the INVISIBLE set by updateObscuredViewVisibility; GONE children stay as they are.
     */
    void setAllChildrenVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == INVISIBLE) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) steps the settle animation and returns true while it is still
        // running.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With sliding off or no panel, any drag in progress is dropped and children get every
        // touch.
        if (!slidingEnabled || slideableView == null) {
            dragHelper.cancel();
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The event's coordinates are relative to this layout; isDragViewUnder compares them
            // on screen.
            unableToDrag = !isDragViewUnder((int) event.getX(), (int) event.getY());
            initialMotionY = event.getY();
            // A drag view without its own touch events takes the whole gesture from the press, so
            // its children never see it.
            if (!unableToDrag && !dragViewTouchEvents) {
                dragHelper.processTouchEvent(event);
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !unableToDrag && dragViewTouchEvents) {
            // A drag view with its own touch events gives up a vertical drag past the touch slop
            // (before it would start scrolling) unless it can still scroll that way itself.
            float dy = event.getY() - initialMotionY;
            View target = dragView != null ? dragView : slideableView;
            // canScrollVertically(-1) asks whether the view can scroll up, which is the way a
            // downward finger move (dy > 0) would scroll it. Example: with a touch slop of 16 px,
            // a 20 px downward move on a list already at its top captures the panel.
            if (Math.abs(dy) > touchSlop && !target.canScrollVertically(dy > 0 ? -1 : 1)) {
                dragHelper.captureChildView(slideableView, event.getPointerId(0));
                return true;
            }
        }
        // Otherwise the helper decides by its own slop whether the gesture is a drag; a press off
        // the drag view never intercepts.
        return !unableToDrag && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled || slideableView == null) {
            return super.onTouchEvent(event);
        }
        // Every event of the gesture goes to the helper, and returning true keeps the rest of the
        // stream coming here.
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * Moves the layout-relative point to screen coordinates and tests it against the target's
     * on-screen bounds, which works even when the target sits deep inside the panel.
     */
    private boolean isDragViewUnder(int x, int y) {
        View target = dragView != null ? dragView : slideableView;
        int[] own = new int[2];
        int[] view = new int[2];
        getLocationOnScreen(own);
        target.getLocationOnScreen(view);
        int screenX = own[0] + x;
        int screenY = own[1] + y;
        return screenX >= view[0] && screenX < view[0] + target.getWidth()
                && screenY >= view[1] && screenY < view[1] + target.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // Children are taken by order: index 0 is the main content and index 1 the panel; any
        // further child is measured full height, placed at the top and never slides.
        mainView = getChildCount() > 0 ? getChildAt(0) : null;
        slideableView = getChildCount() > 1 ? getChildAt(1) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.slideable = child == slideableView;
            // The main content leaves room for the collapsed panel below it. Example: an inner
            // height of 1200 and a panelHeight of 256 give a main height of 944 and a slideRange
            // of 944.
            int childHeight = child == mainView ? innerHeight - panelHeight : innerHeight;
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
        }
        slideRange = Math.max(innerHeight - panelHeight, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // slideState becomes slideOffset only once; later layouts keep the offset that drags have
        // set.
        if (firstLayout) {
            switch (slideState) {
                case EXPANDED:
                    slideOffset = 0f;
                    break;
                case ANCHORED:
                    slideOffset = anchorPoint;
                    break;
                default:
                    slideOffset = 1f;
                    // Reports the state it starts in, as a drag that settles there would.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchOnPanelCollapsed(slideableView);
                        }
                    });
                    break;
            }
            firstLayout = false;
        }
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: slideOffset 1 and slideRange 944 put the panel's top 944 px below the
            // padding top, leaving 256 px of it showing.
            int top = child == slideableView ? getSlidingTop() + (int) (slideOffset * slideRange) : getSlidingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // Runs after placing the children, so the main view's visibility follows the offset just
        // used.
        updateObscuredViewVisibility();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Returning false for other params makes addView convert them through
        // generateLayoutParams, which keeps the cast in onMeasure valid.
        return params instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /** Whether this child is the panel that slides. */
        boolean slideable;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
