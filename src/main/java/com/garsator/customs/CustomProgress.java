package com.garsator.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.garsator.R;

public class CustomProgress extends View {

	private int viewWidth;
	private int viewHeight;
	private float dotRadius;
	private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	int activeDot = 0;
	
	/**
     * The dotSpacing is used to define the margin between every ball
     */
    private int dotSpacing = 4;
    /**
     * Number of dots to draw
     */
    int dotsCount = 3;
    
    int dotStep = 1;

    /**
     * Handler that runs the ticking runnable of the animation
     */
    static Handler handler = new Handler();

    Runnable tickRunnable = new ProgressTicker(this);
    
	public CustomProgress(final Context context) {
		super(context);
		init(context);
	}

	public CustomProgress(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	} 

	public CustomProgress(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
		dotRadius = context.getResources().getDimension(R.dimen.circle_indicator_radius);

		activePaint.setStyle(Style.FILL);
		activePaint.setColor(Color.BLACK);
		inactivePaint.setStyle(Style.FILL);
		// ANDing with 0x33000000 keeps an alpha of 0x33 (51 of 255, about 20%) and zero RGB, so
		// inactive dots are faint black.
		inactivePaint.setColor(Color.BLACK & 0x33000000);
		start(); 

	}
	 
	/**
	 * <p>Start the ticking of the animation</p>
	 */
	public void start() {
		// -1 matches no dot index, so every dot draws inactive until the ticker changes it.
		activeDot = -1;
	    // Removing first stops repeated start() calls from queuing a second ticker on the handler
	    // all instances share.
	    handler.removeCallbacks(tickRunnable);
	    handler.post(tickRunnable); 
	} 

	/**
	 * <p>Stop the ticking of the animation</p>
	 */
	public void stop() {
	    handler.removeCallbacks(tickRunnable);
	}
	
	@Override
	protected void onDraw(final Canvas canvas) { 
		super.onDraw(canvas);
		
		// The first dot's centre: the row's left edge plus one radius. Example: width 300, radius 5,
		// three dots, spacing 4 gives (300 - 30 - 8) / 2 + 5 = 136.
		float circleXPos =
			     (viewWidth - dotsCount * dotRadius * 2 - (dotsCount - 1) * dotSpacing) / 2 + dotRadius;
			float circleYPos = viewHeight / 2;
			
			for (int i = 0 ; i < dotsCount ; i++){
				if (i==activeDot) canvas.drawCircle(circleXPos, circleYPos, dotRadius, activePaint);
				else canvas.drawCircle(circleXPos, circleYPos, dotRadius, inactivePaint);
			    circleXPos += 2 * dotRadius + dotSpacing;
			}		
	}	

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The cast applies to dotRadius before doubling: a radius of 5.5 gives 10, not 11. The
		// height spec is ignored.
		viewHeight = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();
		setMeasuredDimension(viewWidth, viewHeight);
	} 

    /**
     * <p>Sets the number of dots in the ProgressBar<p>
     * @param count The number of dots
     */
	public void setDotsCount(int count) { 
		dotsCount=count;
	}

}
