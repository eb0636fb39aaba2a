/*
 * Draws a TextView's text turned a quarter turn over a coloured background made of a rounded
 * square plus two rectangles. onMeasure swaps the width and height specs so the view takes the
 * rotated size. onDraw paints the background chosen by orientation, then rotates the canvas and
 * draws the text layout.
 */
package com.garsator.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView
{
  // indicates the text direction
  final boolean topDown;

  private String colorValue = "#b23424";
  /**
   * Picks the corner left rounded: 1 top-right, 2 top-left, 3 bottom-right, 4 bottom-left; any
   * other value uses the whole view.
   */
  private int orientation = 1;
  public VerticalTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    final int gravity = getGravity();
    // Bottom vertical gravity selects upward text and is replaced by top gravity, keeping the
    // horizontal part.
    if (Gravity.isVertical(gravity)
        && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM)
    {
      setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
      topDown = false;
    }
    else
    {
      topDown = true;
    }
  }

  public void setOrientation(int orientation){
    this.orientation = orientation;
    this.invalidate();
  }
  
  public void setColorValue(String colorID){
    this.colorValue = colorID;
    this.invalidate();
  }

  @Override protected void onDraw(Canvas canvas)
  {
    Paint paint = new Paint();
    Rect rect = new Rect(0, 0, getWidth(), getHeight());
    float roundPx = getWidth();
    Rect rect1 = new Rect(getWidth()/2, 0, getWidth(), getHeight()/2);
    Rect rect2 = new Rect(0, getHeight()/2, getWidth(), getHeight());
    // For a 40×100 view in orientation 1, the top 40×40 square is rounded. A 20×20 patch at its
    // top-left and the block below y 20 then square every corner but the top-right.
    if(orientation == 2){
      rect = new Rect(0, 0, getWidth(), getWidth());
      rect1 = new Rect(getWidth()/2, 0, getWidth(), getWidth()/2);
      rect2 = new Rect(0, getWidth()/2, getWidth(), getHeight());
    }
    if(orientation == 1){
      rect = new Rect(0, 0, getWidth(), getWidth());
      rect1 = new Rect(0, 0, getWidth()/2, getWidth()/2);
      rect2 = new Rect(0, getWidth()/2, getWidth(), getHeight());
    }
    if(orientation == 4){
      rect = new Rect(0, getHeight()-getWidth(), getWidth(), getHeight());
      rect1 = new Rect(0, 0, getWidth(), getHeight()-getWidth()+getWidth()/2);
      rect2 = new Rect(getWidth()/2, getHeight()-getWidth()+getWidth()/2, getWidth(), getHeight());
    }
    if(orientation == 3){
      rect = new Rect(0, getHeight()-getWidth(), getWidth(), getHeight());
      rect1 = new Rect(0, 0, getWidth(), getHeight()-getWidth()+getWidth()/2);
      rect2 = new Rect(0, getHeight()-getWidth()+getWidth()/2, getWidth()/2, getHeight());
    }

    RectF draw = new RectF(rect);

    paint.setAntiAlias(true);

    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(Color.parseColor(colorValue));

    canvas.drawRoundRect(draw, roundPx, roundPx, paint);
    canvas.drawRect(rect1,paint);
    canvas.drawRect(rect2, paint);
    final TextPaint textPaint = getPaint();
    textPaint.setColor(getCurrentTextColor());
    textPaint.setTextSize(getTextSize());
    textPaint.drawableState = getDrawableState();
    canvas.save();

    // Shift then rotate so the text runs downward from the top edge; the other branch makes it run
    // upward from the bottom.
    if (topDown)
    {
      canvas.translate(getWidth(), 0);
      canvas.rotate(90);
    }
    else
    {
      canvas.translate(0, getHeight());
      canvas.rotate(-90);
    }

    canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
    getLayout().draw(canvas);
    canvas.restore();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Swapping the specs, then the results, sizes the view for rotated text: text measuring 100 by
    // 20 gives a 20-wide, 100-tall view.
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }
}
