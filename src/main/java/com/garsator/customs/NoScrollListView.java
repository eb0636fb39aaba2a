package com.garsator.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * List view that never scrolls: move events are dropped, and an item click fires only when the
 * finger lifts over the same row it went down on.
 */
public class NoScrollListView extends ListView {

  private int pressedPosition;

  public NoScrollListView(Context context)
  {
    super(context);
  }

  public NoScrollListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public NoScrollListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    boolean result = true;
    switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // here we just catch press position
        pressedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        result = super.dispatchTouchEvent(ev);
        break;
      case MotionEvent.ACTION_MOVE:
        // moves are swallowed so the list does not scroll
        break;
      case MotionEvent.ACTION_UP:
        // suppress ItemClick event in case when we release finger in other
        // place than we pressed
        if (pointToPosition((int) ev.getX(), (int) ev.getY()) != pressedPosition) {
          // Clears the pressed highlight, because this up event never reaches the list.
          setPressed(false);
          invalidate();
          return result;
        }
        result = super.dispatchTouchEvent(ev);
        break;
      default:
        result = super.dispatchTouchEvent(ev);
        break;
    }
    return result;
  }
}
