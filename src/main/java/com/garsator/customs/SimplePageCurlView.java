package com.garsator.customs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
 * Draws one page bitmap with a curled-back corner that follows the finger. On release the curl is
 * animated by FlipHandler ticks.
 */
public class SimplePageCurlView extends View {
    private WeakReference<Context> contextRef;
    private boolean moving, initialized, flipping, forward, animating, flipComplete;
    private boolean showDebug = false;
    private Paint paint, shadowPaint;
    private TextPaint textPaint;
    private CurlPoint cornerA, cornerB, cornerC, cornerD, cornerE, cornerF, origin,
        movePoint, fingerPoint, downPoint, savedPoint;
    private float radius;
    private Bitmap currentPage, nextPage;
    /**
     * flipSpeed is pixels added to movePoint.x per tick, flipDelay is milliseconds between ticks,
     * and cornerSize is the resting curl offset in pixels.
     */
    private int cornerSize, flipDelay, flipSpeed, direction = 0;
    private int pageIndex = 0, viewLeft, viewTop;
    private FlipHandler flipHandler;
    private AnimationCompleteListener animationCompleteListener;
    private ArrayList<Bitmap> pages;

    /**
     * initialize must run before resetPoints, which writes into movePoint and downPoint that
     * initialize allocates.
     */
    public SimplePageCurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animating = false;
        flipComplete = false;
        pageIndex = 0;
        initialize(context);
        resetPoints();
    }

    /**
     * Four copies in outlinePaint, shifted one pixel left, down, right and up, sit under the main
     * text to form a one-pixel outline.
     */
    public static void drawOutlinedText(Canvas canvas, String text, float x, float y,
                                        Paint paint, Paint outlinePaint) {
        canvas.drawText(text, x - 1, y, outlinePaint);
        canvas.drawText(text, x, y + 1, outlinePaint);
        canvas.drawText(text, x + 1, y, outlinePaint);
        canvas.drawText(text, x, y - 1, outlinePaint);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Draws a label at the given coordinates
     *
     * @param canvas The canvas on which to draw
     * @param lbl The text to draw
     * @param px The x location of the point in view coords
     * @param py The y location of the point in view coords
     * @param clr The color of the point to display
     * @param tx The desired x location for the text
     * @param ty The desired y location for the text
     * @return The y-coordinate for the next text
     */
    private float drawLabel(Canvas canvas, String lbl, float px, float py, int clr, float tx, float ty) {
        paint.setColor(clr);
        drawOutlinedText(canvas, lbl, tx, ty, paint, textPaint);

        Paint crossPaint = new Paint();
        crossPaint.setStrokeWidth(5);
        crossPaint.setColor(clr);
        canvas.drawPoint(px, py, crossPaint);

        // Each label line sits 15 pixels below the previous one.
        return ty + 15f;
    }

    /**
     * Draws a point label at the given coordinates
     *
     * @param canvas The canvas on which to draw
     * @param lbl The text to draw
     * @param pt The coordinates of the point
     * @param clr The color of the point to display
     * @param tx The desired x location for the text
     * @param ty The desired y location for the text
     * @return The y-coordinate for the next text
     */
    private float drawPointLabel(Canvas canvas, String lbl, CurlPoint pt, int clr, float tx, float ty) {
        return drawLabel(canvas, lbl + " " + pt.toString(), pt.x, pt.y, clr, tx, ty);
    }

    /**
     *
     * Measure the view and its content to determine the measured width and the measured height.
     *
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Both branches return specSize, so under AT_MOST the view takes the whole offered limit.
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = specSize;
        }

        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Both branches return specSize, so under AT_MOST the view takes the whole offered limit.
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = specSize;
        }
        return result;
    }

    private void initialize(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(16);
        paint.setColor(0xFF000000);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(16);
        // Zero alpha, so the outline drawn with textPaint does not show; only paint is visible.
        textPaint.setColor(0x00000000);

        contextRef = new WeakReference<Context>(context);

        setPadding(3, 3, 3, 3);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // These three points are allocated once and then mutated in place; resetPoints assumes
        // they exist.
        movePoint = new CurlPoint(this, 0, 0);
        fingerPoint = new CurlPoint(this, 0, 0);
        downPoint = new CurlPoint(this, 0, 0);

        flipHandler = new FlipHandler(this);

        shadowPaint = new Paint();
        shadowPaint.setColor(0xFFFFFFFF);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The shadow is blurred by 10 and offset 5 left and 5 down around the folded flap.
        shadowPaint.setShadowLayer(10, -5, 5, 0x99000000);

        flipSpeed = 30;
        flipDelay = 33;
        cornerSize = 20;
        direction = 0;
    }

    /**
     * Initialize the public state of the curl.
     *
     * @param c The canvas on which to draw the curl
     */
    protected void initCurlState(Canvas c) {
        // The radius is the view width, which is only known after layout. That is why this runs
        // from the first onDraw and not from the constructor.
        radius = this.getWidth();
        // Repeated because the constructor's call saw a width and height of 0, which left cornerB,
        // cornerC and origin at (0,0).
        resetPoints();
        updateCurl();
    }

    public boolean isForwardMode() {
        return SimplePageCurlView.this.direction == 1;
    }

    private void drawShadow(Canvas canvas) {
        canvas.drawPath(buildBackPath(), shadowPaint);
    }

    /**
     * Both indices must be valid for pages; the callers wrap them. pages exists only after
     * setUserView.
     */
    private void loadPages(int cur, int next) {
        currentPage = pages.get(cur);
        nextPage = pages.get(next);
    }

    /**
     * A, D, E, F outline the folded-over flap, which is filled with shadowPaint.
     */
    private Path buildBackPath() {
        Path p = new Path();

        p.moveTo(cornerA.x, cornerA.y);
        p.lineTo(cornerD.x, cornerD.y);
        p.lineTo(cornerE.x, cornerE.y);
        p.lineTo(cornerF.x, cornerF.y);
        p.lineTo(cornerA.x, cornerA.y);

        return p;
    }

    /**
     * Wraps from 0 to the last page; with two pages index 0 becomes 1. The old current page
     * becomes the next page.
     */
    private void showPreviousPage() {
        int cur = pageIndex;
        int previous = cur - 1;
        if (previous < 0) {
            previous = pages.size() - 1;
        }
        pageIndex = previous;
        loadPages(previous, cur);
    }

    /**
     * Advances with wrap-around. For example, with two pages and index 1, cur becomes 0 and next
     * becomes 1.
     */
    private void showNextPage() {
        int cur = pageIndex + 1;
        if (cur >= pages.size())
            cur = 0;
        int next = cur + 1;
        if (next >= pages.size())
            next = 0;
        pageIndex = cur;
        loadPages(cur, next);
    }

    /**
     * Draws the current page
     */
    private void drawCurrentPage(Canvas canvas, Rect src, Paint paint) {
        // A null source rect scales the whole bitmap into the view bounds.
        canvas.drawBitmap(currentPage, null, src, paint);
    }

    private void drawBackPage(Canvas canvas, Rect src, Paint paint) {
        // Only the A-B-C-D region is filled with gray through the clip; no bitmap is drawn here.
        Path p = buildFrontPath();

        canvas.save();
        canvas.clipPath(p);
        canvas.drawColor(Color.GRAY);
        canvas.restore();
    }

    private Path buildFrontPath() {
        Path p = new Path();
        p.moveTo(cornerA.x, cornerA.y);
        p.lineTo(cornerB.x, cornerB.y);
        p.lineTo(cornerC.x, cornerC.y);
        p.lineTo(cornerD.x, cornerD.y);
        p.lineTo(cornerA.x, cornerA.y);
        return p;
    }

    /**
     * Draws debug markers and labels for the curl points
     *
     * @param c The canvas to draw on
     */
    private void drawDebugPoints(Canvas c) {
        {
            Paint touch = new Paint();
            touch.setStrokeWidth(5);
            touch.setStyle(Paint.Style.STROKE);
            touch.setColor(0xFF000000);
            c.drawCircle(origin.x, origin.y, this.getWidth(), touch);
            touch.setStrokeWidth(3);
            touch.setColor(0xFFFF0000);
            c.drawCircle(origin.x, origin.y, this.getWidth(), touch);

            touch.setStrokeWidth(5);
            touch.setColor(0xFF000000);
            c.drawLine(origin.x, origin.y, movePoint.x, movePoint.y, touch);
            touch.setStrokeWidth(3);
            touch.setColor(0xFFFF0000);
            c.drawLine(origin.x, origin.y, movePoint.x, movePoint.y, touch);

            float y = 20;
            y = drawPointLabel(c, "A", cornerA, 0xFFFF0000, 10, y);
            y = drawPointLabel(c, "B", cornerB, 0xFF00FF00, 10, y);
            y = drawPointLabel(c, "C", cornerC, 0xFF0000FF, 10, y);
            y = drawPointLabel(c, "D", cornerD, 0xFF00FFFF, 10, y);
            y = drawPointLabel(c, "E", cornerE, 0xFFFFFF00, 10, y);
            y = drawPointLabel(c, "F", cornerF, 0xFFCCCCCC, 10, y);
            y = drawPointLabel(c, "Mov", movePoint, 0xFF444444, 10, y);
            y = drawPointLabel(c, "Origin", origin, 0xFFFF00FF, 10, y);
            drawPointLabel(c, "Finger", fingerPoint, 0xFF00FF00, 10, y);
        }
    }

    /**
     * Update the curl based on touch position
     */
    private void updateCurl() {
        if (flipping) {
            if (isForwardMode()) {
                updateBackwardCurl();
            } else {
                updateForwardCurl();
            }
        } else {
            if (isForwardMode()) {
                updateBackwardCurl();
            } else {
                updateForwardCurl();
            }
        }
    }

    /**
     * F mirrors movePoint through the bottom-right corner. A and D are where the perpendicular
     * bisector of that corner and F meets the bottom and right edges.
     */
    private void updateBackwardCurl() {
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();

        // The 0.1 offset keeps deltaX and deltaY nonzero when movePoint sits on whole pixels such
        // as 0, so slope and angle do not divide by zero.
        cornerF.x = viewWidth - movePoint.x + 0.1f;
        cornerF.y = viewHeight - movePoint.y + 0.1f;

        // Once A has reached x = 0, F may not pass the point saved at that moment. This keeps the
        // fold from swinging past the left edge.
        if (cornerA.x == 0) {
            cornerF.x = Math.min(cornerF.x, savedPoint.x);
            cornerF.y = Math.max(cornerF.y, savedPoint.y);
        }

        float deltaX = viewWidth - cornerF.x;
        float deltaY = viewHeight - cornerF.y;
        float halfDistance = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY) / 2.0);
        double slope = deltaY / deltaX;
        double angle = Math.atan(deltaY / deltaX);
        double cosAngle = Math.cos(angle);
        double sinAngle = Math.sin(angle);

        cornerA.x = (float) (viewWidth - halfDistance / cosAngle);
        cornerA.y = viewHeight;
        cornerD.y = (float) (viewHeight - halfDistance / sinAngle);
        cornerD.x = viewWidth;

        // A is clamped to the left edge. When it is clamped, F is remembered for the check above.
        cornerA.x = Math.max(0, cornerA.x);
        if (cornerA.x == 0) {
            savedPoint.x = cornerF.x;
            savedPoint.y = cornerF.y;
        }
        cornerE.x = cornerD.x;
        cornerE.y = cornerD.y;

        // The fold line leaves through the top edge, so E is placed on y = 0 using the doubled
        // angle of the reflected flap.
        if (cornerD.y < 0) {
            cornerD.x = (float) viewWidth + (float) (slope * cornerD.y);
            cornerE.y = 0;
            cornerE.x = (float) viewWidth + (float) (Math.tan(angle * 2.0) * cornerD.y);
        }
    }

    /**
     * A sits on the bottom edge, movePoint.x in from the right. Past mid-width D lies on the right
     * edge; otherwise D lies on the top edge at twice A.x.
     */
    private void updateForwardCurl() {
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        cornerA.x = viewWidth - movePoint.x;
        cornerA.y = viewHeight;

        Log.e("PageCurlView", (movePoint.x) + " mMovement " + (movePoint.y));
        Log.e("PageCurlView", moving + "  " + flipping + "  " + forward);

        cornerD.x = 0;
        cornerD.y = 0;
        if (SimplePageCurlView.this.cornerA.x > (viewWidth / 2)) {
            cornerD.x = viewWidth;
            // Example: width 400, height 600, movePoint.x 100 gives A.x 300 and D at (400, 400).
            cornerD.y = viewHeight - (viewWidth - SimplePageCurlView.this.cornerA.x)
                * viewHeight / SimplePageCurlView.this.cornerA.x;
        } else {
            cornerD.x = 2 * SimplePageCurlView.this.cornerA.x;
            cornerD.y = 0;
        }
        double angle = Math.atan((viewHeight - cornerD.y) / (cornerD.x + movePoint.x - viewWidth));
        // The flap turns by twice the fold angle; F and E are its far corners rotated by T3.
        double T3 = 2 * angle;
        double cosT3 = Math.cos(T3);
        double sinT3 = Math.sin(T3);

        cornerF.x = (float) (viewWidth - movePoint.x + movePoint.x * cosT3);
        cornerF.y = (float) (viewHeight - movePoint.x * sinT3);

        if(SimplePageCurlView.this.cornerA.x > (viewWidth / 2)) {
            cornerE.x = cornerD.x;
            cornerE.y = cornerD.y;
        }else {
            cornerE.x = (float) (SimplePageCurlView.this.cornerD.x + cosT3
                * (viewWidth - cornerD.x));
            cornerE.y = (float) (-sinT3 * (viewWidth - cornerD.x));
        }
    }

    /**
     * Set the initial run state of the curl
     */
    public void resetPoints() {
        // The corners are rebuilt from the current size, so before layout every edge point sits at
        // 0.
        movePoint.x = cornerSize;
        movePoint.y = cornerSize;
        downPoint.x = 0;
        downPoint.y = 0;
        // Set the initial viewable area of the canvas
        cornerA = new CurlPoint(this, cornerSize, 0);
        cornerB = new CurlPoint(this, getWidth(), getHeight());
        cornerC = new CurlPoint(this, getWidth(), 0);
        cornerD = new CurlPoint(this, 0, 0);
        cornerE = new CurlPoint(this, 0, 0);
        cornerF = new CurlPoint(this, 0, 0);
        savedPoint = new CurlPoint(this, 0, 0);
        origin = new CurlPoint(this, getWidth(), 0);
    }

    /**
     * One animation tick moves movePoint by flipSpeed, recomputes the curl, and then either
     * finishes once A is within a pixel of either edge or schedules another tick. Example: from
     * cornerSize 20 in a 400-pixel view, A drops below 1 after 13 ticks, about 430 ms.
     */
    public void animateFlip() {
        if (flipping) {
                int viewWidth = this.getWidth();
                animating = true;
                float denialEnergy = forward ? (float) flipSpeed : -1 * (float) flipSpeed;
                movePoint.x = movePoint.x + denialEnergy;
                // The return value is kept because clampPoint may return a new point.
                movePoint = clampPoint(movePoint, false);
            Log.e("PageCurlView", (movePoint.x) + "FLIP mMovement " + (movePoint.y));
            updateCurl();
                if(cornerA.x < 1 || cornerA.x > viewWidth -1){
                    flipping = false;
                    if(forward){
                        showNextPage();
                        Log.e("PageCurlView", "NEXT VIEW");
                        // No null check: setAnimationCompleteListner must have been called before
                        // a forward flip completes.
                        animationCompleteListener.onAnimationComplete();
                    }
                    // Reset after the page swap so the newly loaded page starts flat.
                    resetPoints();
                    updateCurl();
                    // The next onDraw consumes this flag, clears animating and lets touches
                    // through again.
                    flipComplete = true;
                }else {
                    Log.e("PageCurlView", "RE VIEW");
                    flipHandler.scheduleFlip(flipDelay);
                }
            invalidate();
        } else {
            Log.e("PageCurlView", "NO FLIP");
        }
    }

    /**
     * This method ensures that the given curl point falls on the visible circle. If the point does not fall on the
     * circle it is adjusted to fall on the circle.
     *
     * @param point The point to adjust.
     * @param ensure true to project the point onto the circle, false to clamp its x and recompute its y
     */
    private CurlPoint clampPoint(CurlPoint point, boolean ensure) {
        // Origin is the top-right corner and radius is the view width. With ensure, a new point is
        // returned on the circle; otherwise the argument is changed in place.
        if (point.distance(origin) > radius) {
            if (ensure) {
                point = origin.add(point.subtract(origin).normalize()
                    .scale(radius));
            } else {
                if (point.x > origin.x + radius) {
                    point.x = origin.x + radius;
                } else if (point.x < origin.x - radius) {
                    point.x = origin.x - radius;
                }
                // This is y = sqrt(r² - dx²). For radius 400 and dx 240, y is 320.
                point.y = (float) (Math.sin(Math.acos(Math.abs(point.x - origin.x) / radius)) * radius);
            }
        }
        return point;
    }

    /**
     * Draws the current page, the curled back page and its shadow.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        viewLeft = this.getLeft();
        viewTop = this.getTop();

        // One-time setup on the first frame, once the size is known.
        if (!initialized) {
            initialized = true;
            initCurlState(canvas);
        }

        canvas.drawColor(0xFFFFFFFF);

        Rect src = new Rect();
        src.left = 0;
        src.top = 0;
        src.bottom = getHeight();
        src.right = getWidth();

        // Drawing order matters: the page first, then the gray back region, then the shadowed flap
        // on top.
        Paint p = new Paint();
        drawCurrentPage(canvas, src, p);
        drawBackPage(canvas, src, p);
        drawShadow(canvas);

        if (showDebug) {
            drawDebugPoints(canvas);
        }

        // Touch stays blocked until the frame showing the reset curl has been drawn.
        if (flipComplete) {
            animating = false;
            flipComplete = false;
        }
    }

    /**
     * Handles touch input; ignored while a flip animation runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a flip animates, every touch is consumed and ignored.
        if (animating) {
            return true;
        } else {
            fingerPoint.x = event.getX();
            fingerPoint.y = event.getY();
            int viewWidth = this.getWidth();
            Log.e("PageCurlView", (fingerPoint.x) + " finger " + (fingerPoint.y) + " " + (viewWidth));
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.x = fingerPoint.x;
                    downPoint.y = fingerPoint.y;
                    Log.e("PageCurlView", ("MOVE DOWN SET"));
                    // A press on the right half curls forward from the resting corner. A press on
                    // the left loads the previous page at once and starts movePoint at full width,
                    // which puts A at x = 0.
                    if (downPoint.x > (viewWidth >> 1)) {
                        movePoint.x = cornerSize;
                        movePoint.y = cornerSize;
                        forward = true;
                    } else {
                        forward = false;
                        showPreviousPage();
                        movePoint.x = isForwardMode() ? viewWidth << 1 : viewWidth;
                        movePoint.y = cornerSize;
                    }
                    Log.e("PageCurlView", (downPoint.x) + " OldMovement " + (downPoint.y));
                    Log.e("PageCurlView", (movePoint.x) + "MOVE mMovement " + (movePoint.y));
                    break;
                case MotionEvent.ACTION_MOVE:
                    moving = true;
                    // movePoint moves opposite to the finger. A drag from x 300 to 280 adds 20 to
                    // movePoint.x.
                    movePoint.x = movePoint.x - (fingerPoint.x - downPoint.x);
                    movePoint.y = movePoint.y - (fingerPoint.y - downPoint.y);
                    movePoint = clampPoint(movePoint, true);
                    // y is held at 1 or more.
                    if(movePoint.y <= 1){
                        movePoint.y = 1;
                    }
                    // The last drag direction decides forward and overrides the side chosen on
                    // press.
                    if(fingerPoint.x < downPoint.x){
                        forward = true;
                    }else {
                        forward = false;
                    }
                    // downPoint becomes the last sample, so each move applies only the new delta.
                    downPoint.x = fingerPoint.x;
                    downPoint.y = fingerPoint.y;
                    updateCurl();
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    Log.e("PageCurlView", ("MOVE up SET"));
                    moving = false;
                    // Every release starts the flip animation, whatever the drag distance.
                    flipping = true;
                    animateFlip();
                    break;
            }
        }
        return true;
    }

    public void setAnimationCompleteListner(AnimationCompleteListener animationCompleteListner) {
        this.animationCompleteListener = animationCompleteListner;
    }

    /**
     * Only the first bitmap is taken; later calls do nothing while currentPage is set. It is added
     * twice so the wrap logic always has a next page.
     */
    public void setUserView(Bitmap b) {
        if (currentPage == null) {
            pages = new ArrayList<Bitmap>();
            pages.add(b);
            pages.add(b);
            currentPage = pages.get(0);
            nextPage = pages.get(1);

            resetPoints();
            invalidate();
        }
    }

}
