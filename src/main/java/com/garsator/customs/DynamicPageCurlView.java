package com.garsator.customs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base Layout for an animated page view, used to display a background image
 * that will be turned.
 * 
 */
public class DynamicPageCurlView extends View {

	private boolean flipping;
	private boolean moving;
	private DynamicCurlPoint origin;
	private DynamicCurlPoint downPoint;
	private DynamicCurlPoint movement;
	private float pageWidth;
	private WeakReference<Context> contextRef; 
	private DynamicCurlPoint dragPoint;
	private DynamicCurlPoint lastDragPoint;
	private DynamicCurlPoint cornerPoint;
	private DynamicCurlPoint bottomRight;
	private DynamicCurlPoint topRight;
	private DynamicCurlPoint curlEnd;
	private DynamicCurlPoint edgePoint;
	private Paint paint;
	private TextPaint textPaint;
	private Paint shadowPaint;
	
	private Bitmap currentPage;
	private Bitmap nextPage; 
	/**
	 * List of references to each page bitmap
	 */
	private ArrayList<Bitmap> pages;
	/**
	 * If set to true will render debug information
	 */
	private boolean debug = false;
	/**
	 * True if the page is being turned from the right side
	 */
	private boolean fromRight;
	/**
	 * Handler used to help us animate page flips
	 */
	private DynamicFlipHandler animator;
	/**
	 * Indicates that the view has been initialized and is ready for use
	 */
	private boolean initialized;

	/**
	 * Used to lock input while a flip is being animated
	 */
	private boolean inputLocked = false;
	/**
	 * Set when a flip has finished; input is unlocked on the next draw
	 */
	private boolean flipFinished = false;
	/**
	 * Optional listner, called when a flip has completed
	 */
	private CompletionListener listener;
	/**
	 * Current index in the list of pages
	 */
	private int currentIndex = 0;
	private int left;
	private int top;

	/**
	 * Constructs the view and resets it to the default page
	 */
	public DynamicPageCurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init must run first, because reset writes into movement and downPoint, which init
		// creates. getWidth() is still 0 here, so initLayout runs reset again once the view has a
		// size.
		init(context);
		reset();
	}

	/**
	 * Draws a text string onto the canvas, used for debugging
	 * 
	 * @return the y position for the next label
	 */
	private float drawLabel(Canvas canvas, String text, float x, float y, int color, float textX, float textY) {
		paint.setColor(color);
		drawOutlinedText(canvas, text, textX, textY, paint, textPaint);
		Paint p = new Paint();
		p.setStrokeWidth(5);
		p.setColor(color);
		canvas.drawPoint(x, y, p);
		return textY + 15;
	}

	/**
	 * Draws a text label for a point on the canvas, used to debug
	 * 
	 * @return the y position for the next label
	 */
	private float drawLabelAtPoint(Canvas canvas, String label, DynamicCurlPoint v,
			int color, float textX, float textY) {
		return drawLabel(canvas, label + " " + v.toString(), v.x, v.y, color,
				textX, textY);
	}

	/**
	 * Returns the size given by the width measure spec
	 */
	private int measureSize(int widthMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		return width;
	}

	/**
	 * Constrains the set of Points(A,B) to a plane, forces the point to be at
	 * least overlapping the frontView, this is so that you cannot draw the
	 * point off of the bitmap
	 * 
	 * @param point
	 *            to attempt to constrain
	 * @param canMakePoint
	 *            If true will create a new point, if false will alter the point
	 *            passed it
	 * @return the constrained point
	 */
	private DynamicCurlPoint clampPoint(DynamicCurlPoint point, boolean canMakePoint) {
		DynamicCurlPoint ret = point;
		// Points farther than pageWidth from origin are pulled onto that circle; nearer points are
		// returned unchanged.
		if (point.distance(origin) > pageWidth) {
			if (canMakePoint) {
				ret = origin.add(point.subtract(origin).normalize()
						.scale(pageWidth));
			} else {
				if (point.x > origin.x + pageWidth) {
					point.x = origin.x + pageWidth;
				} else if (point.x < origin.x - pageWidth) {
					point.x = origin.x - pageWidth;
				}
				// x was clamped to within pageWidth of origin, so this ratio stays in [0, 1] and
				// acos cannot give NaN. Example: pageWidth 100 and x 60 from origin give y =
				// sin(acos 0.6) * 100 = 80.
				double acosValue = Math.abs(point.x - origin.x) / pageWidth;
				double acos = Math.acos(acosValue);
				// y is set as an absolute value. It lands on the circle because reset puts origin
				// at y 0.
				point.y = (float) (Math.sin(acos) * pageWidth);
			}
		}
		return ret;
	}

	private void setPagePair(int index, int otherIndex) {
		this.currentPage = pages.get(index);
		this.nextPage = pages.get(otherIndex);
	}

	/**
	 * Sets up all needed values
	 */
	private final void init(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(16);
		paint.setColor(Color.BLACK);
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(16);
		textPaint.setColor(Color.TRANSPARENT);
		contextRef = new WeakReference<Context>(context);
		setPadding(3, 3, 3, 3);
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		movement = new DynamicCurlPoint(this, 0, 0);
		fingerPoint = new DynamicCurlPoint(this, 0, 0);
		downPoint = new DynamicCurlPoint(this, 0, 0);
		animator = new DynamicFlipHandler(this);
		shadowPaint = new Paint();
		shadowPaint.setColor(Color.WHITE);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setStyle(Style.FILL);
		shadowPaint.setShadowLayer(10, -5, 5, 0x99000000);
		// curlSize is the step per animation tick, and shadowOffset is passed to scheduleFlip
		// between steps. restingX is where movement rests, and direction 1 makes isForward() true.
		curlSize = 80;
		shadowOffset = 33;
		restingX = 20;
		direction = 1;
	}

	/**
	 * Draws the current/front view onto the canvas
	 */
	private void drawCurrentPage(final Canvas canvas, final Rect bounds, Paint mPaint) {
		canvas.drawBitmap(currentPage, null, bounds, mPaint); 
	}

	public static void drawOutlinedText(Canvas canvas, String text, float x,
			float y, Paint paint, Paint paint2) {
		// Four copies, each one pixel off in a different direction with paint2, then the text on
		// top with paint, form an outline.
		canvas.drawText(text, x - 1, y, paint2);
		canvas.drawText(text, x, y + 1, paint2);
		canvas.drawText(text, x + 1, y, paint2);
		canvas.drawText(text, x, y - 1, paint2);
		canvas.drawText(text, x, y, paint);
	}

	/**
	 * Returns the size given by the height measure spec
	 */
	private int measureDimension(int measureSpec) {
		int size = MeasureSpec.getSize(measureSpec);
		return size;
	}

	/**
	 * Draw a shadow
	 */
	private void drawShadow(Canvas canvas)

	{
		canvas.drawPath(buildBackPath(), shadowPaint);
	}

	private int curlSize;
	private int shadowOffset;
	private int restingX;
	private DynamicCurlPoint fingerPoint;

	/**
	 * Draws the back view onto the canvas, this is the view that is partially
	 * revealed while the page is being turned
	 */
	private void drawBackPage(final Canvas canvas, final Rect bounds, Paint mPaint) {
		final Path path = buildFrontPath();
		// save/restore confines the clip to this fill, so the shadow drawn next is not clipped.
		canvas.save();
		canvas.clipPath(path);
		canvas.drawColor(Color.BLUE);
		canvas.restore();
	}

	/**
	 * Will print debug test points to the canvas to visualize the state of the
	 * page curl
	 */
	private void drawDebug(final Canvas canvas) {
		Paint debugPaint = new Paint();
		debugPaint.setStrokeWidth(5);
		debugPaint.setStyle(Style.STROKE);
		debugPaint.setColor(Color.BLACK);
		canvas.drawCircle(origin.x, origin.y, getWidth(), debugPaint);
		debugPaint.setStrokeWidth(3);
		debugPaint.setColor(Color.RED);
		canvas.drawCircle(origin.x, origin.y, getWidth(), debugPaint);
		debugPaint.setStrokeWidth(5);
		debugPaint.setColor(Color.BLACK);
		canvas.drawLine(origin.x, origin.y, movement.x, movement.y, debugPaint);
		debugPaint.setStrokeWidth(3);
		debugPaint.setColor(Color.RED);
		canvas.drawLine(origin.x, origin.y, movement.x, movement.y, debugPaint);
		float w = 10;
		w = drawLabelAtPoint(canvas, "A", cornerPoint, Color.RED, 10, w + 10);
		w = drawLabelAtPoint(canvas, "B", bottomRight, Color.GREEN, 10, w);
		w = drawLabelAtPoint(canvas, "C", topRight, Color.BLUE, 10, w);
		w = drawLabelAtPoint(canvas, "D", edgePoint, Color.CYAN, 10, w);
		w = drawLabelAtPoint(canvas, "E", curlEnd, Color.YELLOW, 10, w);
		w = drawLabelAtPoint(canvas, "F", dragPoint, Color.LTGRAY, 10, w);
		w = drawLabelAtPoint(canvas, "Mov", movement, Color.DKGRAY, 10, w);
		w = drawLabelAtPoint(canvas, "Origin", origin, Color.MAGENTA, 10, w);
		w = drawLabelAtPoint(canvas, "Finger", fingerPoint, Color.GREEN, 10, w);

	}

	/**
	 * This will update the path based on the last touch event
	 */
	private void updateCurl() {
		if (flipping) {
			if (this.isForward()) {
				calcCurlBackward();
			} else {
				calcCurlForward();
			}
		} else {
			if (this.isForward()) {
				calcCurlBackward();
			} else {
				calcCurlForward();
			}
		}
	}

	/**
	 * Initialize the movement from the corner of the view when you forward the
	 * page
	 */
	private void calcCurlForward() {
		final int w = getWidth();
		final int h = getHeight();
		cornerPoint.x = w - movement.x;
		cornerPoint.y = h;
		edgePoint.x = 0;
		edgePoint.y = 0;
		// Past half width, the fold meets the right edge. Example: w 400, h 600, movement.x 100
		// give corner x 300 and edge y = 600 - 100 * 600 / 300 = 400. Otherwise the fold meets the
		// top edge at twice the corner x.
		if (cornerPoint.x > w / 2) {
			edgePoint.x = w;
			edgePoint.y = h - (w - cornerPoint.x) * h / cornerPoint.x;
		} else {
			edgePoint.x = 2 * cornerPoint.x;
			edgePoint.y = 0;
		}
		double angle = Math.atan((h - edgePoint.y)
				/ (edgePoint.x + movement.x - w)); //Return the Angle radians using Arctan function
		// Doubling the fold angle reflects the bottom edge across the fold, which gives where the
		// lifted corner lands.
		double t = angle * 2;
		double cos = Math.cos(t);
		double sin = Math.sin(t); 
		dragPoint.x = (float) (w - movement.x + movement.x * cos);
		dragPoint.y = (float) (h - movement.x * sin);

		if (cornerPoint.x > w / 2) {
			curlEnd.x = edgePoint.x;
			curlEnd.y = edgePoint.y;
		} else {
			curlEnd.x = (float) (edgePoint.x + cos * (w - edgePoint.x));
			curlEnd.y = (float) -(sin * (w - edgePoint.x));
		}
	}

	/**
	 * Initialize the movement from the corner of the view when you backward the
	 * page
	 */
	private void calcCurlBackward() {
		int w = getWidth();
		int h = getHeight();
		// The 0.1 offset keeps fAB and fBC from being exactly zero when movement is zero, so fBC /
		// fAB and atan stay finite.
		dragPoint.x = w - movement.x + 0.1f;
		dragPoint.y = h - movement.y + 0.1f; 
		Log.e("PageCurlView", movement.x + " mMovement " + movement.y);
		// Once the fold corner has reached the left edge, the drag point may not move further left
		// or lower than where that happened. This keeps the fold pinned.
		if (cornerPoint.x == 0) {
			dragPoint.x = Math.min(dragPoint.x, lastDragPoint.x);
			dragPoint.y = Math.max(dragPoint.y, lastDragPoint.y);
		}
		float fAB = w - dragPoint.x;
		float fBC = h - dragPoint.y;
		// half the distance from the bottom right corner to the drag point
		float halfDiagonal = (float) (Math.sqrt(fAB * fAB + fBC * fBC) / 2.0);
		double slope = fBC / fAB;
		double angle = Math.atan(fBC / fAB);
		double t = angle * 2;
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		 
		// The fold is the perpendicular bisector of the segment from the bottom-right corner to
		// the drag point. Example: fAB 80 and fBC 60 give halfDiagonal 50, cos 0.8 and sin 0.6.
		// The fold then meets the bottom edge 62.5 px left of w and the right edge 83.3 px above
		// h.
		cornerPoint.x = (float) (w - halfDiagonal / cos); 
		cornerPoint.y = h;
		edgePoint.y = (float) (h - halfDiagonal / sin);
		edgePoint.x = w;
		// The fold corner never goes left of x 0. Reaching 0 records the drag point used by the
		// pin above.
		cornerPoint.x = Math.max(0, cornerPoint.x);
		if (cornerPoint.x == 0) {
			lastDragPoint.x = dragPoint.x;
			lastDragPoint.y = dragPoint.y;
		}
		curlEnd.x = edgePoint.x;
		curlEnd.y = edgePoint.y;
		// The fold meets the right edge above the page. So E is moved onto the top edge (y 0), and
		// D's x shifts left by slope times its negative y.
		if (edgePoint.y < 0) {
			edgePoint.x = w + (float) (slope * edgePoint.y);
			curlEnd.y = 0;
			curlEnd.x = (w + (float) (Math.tan(t) * edgePoint.y));
		}
	}

	/**
	 * Advances us to the next page in the forward direction
	 */
	private void advancePages() {
		// Both indices wrap to 0. With the two entries setUserView adds, the current index
		// alternates 0, 1, 0.
		int index = currentIndex + 1;
		if (index >= pages.size()) {
			index = 0;
		}
		int next = index + 1;
		if (next >= pages.size()) {
			next = 0;
		}

		currentIndex = index;

		setPagePair(index, next);
	}

	/**
	 * Returns the path of the page area between the corner point, the right
	 * corners and the edge point.
	 */
	private Path buildFrontPath() {
		Path path;
		// We have a corner of the page
		path = new Path();
		path.moveTo(cornerPoint.x, cornerPoint.y);
		path.lineTo(bottomRight.x, bottomRight.y); 
		path.lineTo(topRight.x, topRight.y); 
		path.lineTo(edgePoint.x, edgePoint.y);  
		path.lineTo(cornerPoint.x, cornerPoint.y);  
		return path;
	}

	/**
	 * Returns a {@link Path} object for the back of the turned page, built
	 * from the corner point, the edge point, the curl end and the drag point.
	 */
	private Path buildBackPath() {
		Path path;
		// We have a corner of the page
		path = new Path();
		path.moveTo(cornerPoint.x, cornerPoint.y); 
		path.lineTo(edgePoint.x, edgePoint.y); 
		path.lineTo(curlEnd.x, curlEnd.y); 
		path.lineTo(dragPoint.x, dragPoint.y); 
		path.lineTo(cornerPoint.x, cornerPoint.y);
		return path;
	}

	private int direction;
	/** Reset the view **/
	public void reset() {
		// bottomRight, topRight and origin take the current size, so calling this before layout
		// leaves them at 0.
		movement.x = restingX;
		movement.y = restingX;
		downPoint.x = 0;
		downPoint.y = 0;
		cornerPoint = new DynamicCurlPoint(this, restingX, 0);
		bottomRight = new DynamicCurlPoint(this, getWidth(), getHeight());
		topRight = new DynamicCurlPoint(this, getWidth(), 0);
		edgePoint = new DynamicCurlPoint(this, 0, 0);
		curlEnd = new DynamicCurlPoint(this, 0, 0);
		dragPoint = new DynamicCurlPoint(this, 0, 0);
		lastDragPoint = new DynamicCurlPoint(this, 0, 0);
		origin = new DynamicCurlPoint(this, getWidth(), 0); 
	}

	/**
	 * Sets up the inital view the first time a view is rendered
	 */
	protected void initLayout(Canvas canvas) {

		final int w = this.getWidth();
		// pageWidth is the radius clampPoint uses around origin.
		pageWidth = w;
		reset();
		updateCurl();
	}

	public boolean isForward() {
		return (direction == 1);
	}

	/**
	 * Moves the page by one animation step; when the page has been turned
	 * the view is reset, otherwise the next step is scheduled.
	 */
	public void animateFlip() {
		// Each step moves movement.x by curlSize and reschedules itself until the fold corner is
		// within 1 px of either side edge. Only a flip from the right advances the page, but both
		// outcomes reset the curl. Input stays locked until the next onDraw sees flipFinished.
		if (flipping) {
			final int w = getWidth();
			inputLocked = true;
			if (fromRight) {
				// We must push it left
				movement.x += curlSize;
			} else {
				// We must push it right
				movement.x += curlSize * -1;
			}
			// The in-place clamp keeps movement on the pageWidth circle around origin, so repeated
			// steps cannot push it past the page width.
			movement = clampPoint(movement, false);
			updateCurl();
			if (cornerPoint.x < 1 || cornerPoint.x > (w - 1)) {
				flipping = false;
				if (this.fromRight) {
					advancePages();
					Log.e("PageCurlView", "NEXT VIEW");
				}
				reset();
				updateCurl();
				flipFinished = true;
				if(listener != null) {
					listener.onCompletion();
				}
			} else {
				Log.e("PageCurlView", "RE VIEW");
				animator.scheduleFlip(shadowOffset);
			}
			this.invalidate();
		} else {
			Log.e("PageCurlView", "NO FLIP");
		}
	}

	/**
	 * Draw the view in the canvas
	 * 
	 * Sets up the background and front properties and then lets canvas draw
	 * itself
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		left = getLeft();
		top = getTop();
		// Nothing is drawn until setUserView supplies a page. Layout setup waits for the first
		// such draw, when getWidth() is known.
		if (currentPage != null) {
			if (!initialized) {
				initialized = true;
				initLayout(canvas);
			}

			canvas.drawColor(Color.WHITE);

			Rect bounds = new Rect();
			bounds.left = 0;
			bounds.top = 0;
			bounds.bottom = this.getHeight();
			bounds.right = this.getWidth();
			Paint textPaint = new Paint();

			drawCurrentPage(canvas, bounds, textPaint);
			drawBackPage(canvas, bounds, textPaint);
			drawShadow(canvas);

		}
		if (debug) {
			drawDebug(canvas);
		}
		// Unlocking here rather than in animateFlip keeps touches ignored until the reset page has
		// been drawn.
		if (flipFinished) {
			inputLocked = false;
			flipFinished = false;
		}
	} 

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes both spec sizes as given, whatever the measure mode.
		setMeasuredDimension(measureSize(widthMeasureSpec),
				measureDimension(heightMeasureSpec));
	}

	/**
	 * Handle user touch events
	 * 
	 * Will move points around based on touch events
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// continue to handle the touch event until the auto flip has finished.
		if (!inputLocked) {
			fingerPoint.x = event.getX();
			fingerPoint.y = event.getY();
			int width = getWidth();
			Log.e("PageCurlView", fingerPoint.x + " finger " + fingerPoint.y
					+ " " + width);

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP: {
				Log.e("PageCurlView", "MOVE up SET");
				moving = false;
				// Release starts the automatic flip. ACTION_CANCEL and other actions are not
				// handled.
				flipping = true;
				this.animateFlip();
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				Log.e("PageCurlView", "MOVE DOWN SET");
				downPoint.x = fingerPoint.x;
				downPoint.y = fingerPoint.y;
				// width >> 1 is half the width. A touch in the right half starts from the resting
				// curl. In the left half, movement.x starts at twice the width when forward.
				if (downPoint.x > (width >> 1)) {
					movement.x = restingX;
					movement.y = restingX;
					fromRight = true;
				} else {
					fromRight = false;
					movement.x = isForward() ? width << 1 : width;
					movement.y = restingX;
				}

				Log.e("PageCurlView", downPoint.x + " OldMovement "
						+ downPoint.y);
				Log.e("PageCurlView", movement.x + " mMovement " + movement.y);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				Log.e("PageCurlView", "MOVE SET");
				this.moving = true;
				// movement runs opposite to the finger: a 30 px drag to the left adds 30 to
				// movement.x. downPoint then advances so each MOVE applies only its own delta.
				movement.x -= (fingerPoint.x - downPoint.x);
				movement.y -= (fingerPoint.y - downPoint.y);
				movement = this.clampPoint(movement, true);
				// Keeps movement.y at 1 or more.
				if (movement.y <= 1) {
					movement.y = 1;
				}
				// The direction of the latest move, not where the touch began, decides which way
				// the release flips.
				if (fingerPoint.x < downPoint.x) {
					this.fromRight = true;
				} else {
					fromRight = false;
				}
				downPoint.x = fingerPoint.x;
				downPoint.y = fingerPoint.y;
				updateCurl();
				this.invalidate();
				break;
			}
			}
		}
		// Returns true even while locked, so the view keeps receiving the whole gesture and locked
		// events are simply dropped.
		return true; 
	}

	public void setAnimationCompleteListner(CompletionListener listener) {
		this.listener = listener;
	}
	
	public void setUserView(Bitmap view) {
		// Only the first bitmap is taken; later calls are ignored. The same bitmap fills both
		// slots, so a current and a next page always exist.
		if(currentPage==null) {
			pages = new ArrayList<Bitmap>();
			pages.add(view);
			pages.add(view);
			currentPage = pages.get(0);
			nextPage = pages.get(1);
			this.reset();
			this.invalidate();
		}
	}
}
