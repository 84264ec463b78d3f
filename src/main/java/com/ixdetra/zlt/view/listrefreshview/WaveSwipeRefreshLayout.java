/*
 * Keeps one number, pullDistance, as the whole visual state: touch handling sets it directly while
 * the finger moves, animatePull eases it to a target afterwards, and dispatchDraw paints the wave
 * and ring from it on top of the children. Interception hands the gesture to the layout only after
 * a downward move beyond the touch slop, while the target is at its top and no refresh is running.
 * The refreshing flag blocks new pulls and switches drawing to a spinning ring that keeps
 * requesting frames.
 */
package com.ixdetra.zlt.view.listrefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh around one target view. Pulled down while the target is at its top, a wave of
 * the wave colour hangs down from the top edge with a drop (the progress ring) below it; released
 * past the threshold it refreshes, otherwise it springs back. While refreshing the ring spins
 * through the colour scheme until setRefreshing(false).
 */
public class WaveSwipeRefreshLayout extends ViewGroup {

    /**
     * Length in milliseconds of every spring, whether to the threshold or back to zero.
     */
    private static final int DURATION = 300;

    private View target;
    private OnRefreshListener listener;
    private boolean refreshing;
    /**
     * Never empty: setColorSchemeColors ignores null or empty input, so the colour index taken
     * modulo colors.length always has a nonzero divisor.
     */
    private int[] colors = {Color.GRAY};
    /**
     * Starts at 0, so by default the refreshing ring stays where the pull left it.
     */
    private int maxDropHeight;
    /**
     * Current pull in pixels, between 0 and maxPull; the finger or the animator sets it, and
     * dispatchDraw reads it.
     */
    private float pullDistance;
    private float downY;
    private boolean beingDragged;
    /**
     * The single spring animation; it is cancelled whenever the finger or a new animation takes
     * over pullDistance, so two writers never compete.
     */
    private ValueAnimator returnAnimator;

    private final int touchSlop;
    private final float threshold;
    private final float maxPull;
    private final float ringRadius;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final RectF ringRect = new RectF();

    public WaveSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Lengths in dp scaled to pixels: at density 2 the threshold is 144 px, the cap 280 px and
        // the ring radius 20 px.
        threshold = 72 * density;
        maxPull = 140 * density;
        ringRadius = 10 * density;
        wavePaint.setColor(Color.LTGRAY);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
    }

    /**
     * The view that scrolls; the layout pulls only while it is scrolled to its top.
     */
    public void setTargetView(View target) {
        this.target = target;
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
        invalidate();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    /**
     * How far below the wave the drop falls while refreshing, in pixels.
     */
    public void setMaxDropHeight(int maxDropHeight) {
        this.maxDropHeight = maxDropHeight;
        invalidate();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or ends the refreshing state without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        // Ignoring a repeated value keeps a second call from restarting the animation.
        if (refreshing == this.refreshing) {
            return;
        }
        this.refreshing = refreshing;
        // While refreshing, the pull is held at the threshold so the wave and ring stay in view;
        // ending the refresh springs it back to zero, after which nothing is drawn.
        animatePull(refreshing ? threshold : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes whatever size the spec offers and gives every child exactly the area
        // inside the padding; children are stacked at the top-left, and the pull never moves them
        // but is only drawn over them.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    private boolean canTargetScrollUp() {
        // An argument of -1 asks whether the target can still scroll towards its top; with no
        // target set, the layout treats it as being at its top.
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canTargetScrollUp()) {
            // Even while it is not pulling, downY follows the touch, so a later move is measured
            // from a fresh point.
            downY = ev.getY();
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop starts a drag; upward or small moves leave
                // the events with the child.
                if (ev.getY() - downY > touchSlop) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claiming the down event keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move stops any spring still running, so the finger's value is not overwritten.
                // Example at density 2: a travel of 200 px beyond the slop gives a pull of 100 px,
                // short of the 144 px threshold; 300 px gives 150 px and refreshes on release;
                // beyond 560 px the pull stays at 280 px.
                if (returnAnimator != null) {
                    returnAnimator.cancel();
                }
                // Half the finger's travel, up to the largest pull.
                pullDistance = Math.max(0, Math.min(maxPull, (event.getY() - downY - touchSlop) / 2));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // Only a lift past the threshold refreshes; a cancelled gesture springs back even
                // if it was pulled far enough.
                if (pullDistance >= threshold && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The flag is set before the listener runs, so touches are ignored from here
                    // on and a setRefreshing(true) call from the listener returns early.
                    refreshing = true;
                    animatePull(threshold);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    animatePull(0);
                }
                return true;
        }
        return false;
    }

    private void animatePull(float to) {
        if (returnAnimator != null) {
            returnAnimator.cancel();
        }
        // The animation starts from the current pull, so taking over mid-drag or mid-animation
        // causes no jump.
        returnAnimator = ValueAnimator.ofFloat(pullDistance, to);
        returnAnimator.setDuration(DURATION);
        returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullDistance = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        returnAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the wave and ring are painted over the content.
        super.dispatchDraw(canvas);
        if (pullDistance <= 0 && !refreshing) {
            return;
        }
        int width = getWidth();
        // The wave: a band whose lower edge bulges down in the middle as far as the pull.
        wavePath.reset();
        wavePath.moveTo(0, 0);
        wavePath.lineTo(width, 0);
        wavePath.lineTo(width, pullDistance / 2);
        // The curve ends at half the pull on both sides, with its control point at 1.5 times the
        // pull; a quadratic curve's midpoint lies at 0.25 * p/2 + 0.5 * 1.5p + 0.25 * p/2 = p, so
        // the bulge's lowest point is exactly at pullDistance.
        wavePath.quadTo(width / 2f, pullDistance * 1.5f, 0, pullDistance / 2);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);

        // The drop: a ring that fills as the pull nears the threshold and spins while refreshing.
        float progress = Math.min(1f, pullDistance / threshold);
        // The ring's bottom edge touches the wave's lowest point, and while refreshing it drops
        // maxDropHeight further. Example: with a pull of 144 and a radius of 20, the centre is at
        // 124 and the ring spans 104 to 144.
        float centerY = pullDistance - ringRadius + (refreshing ? maxDropHeight : 0);
        ringRect.set(width / 2f - ringRadius, centerY - ringRadius, width / 2f + ringRadius, centerY + ringRadius);
        if (refreshing) {
            long now = SystemClock.uptimeMillis();
            // The colour steps once per whole second of uptime through the scheme, while the start
            // of the 270-degree arc turns a full circle each second.
            ringPaint.setColor(colors[(int) ((now / 1000) % colors.length)]);
            canvas.drawArc(ringRect, (now % 1000) * 360f / 1000, 270, false, ringPaint);
            // Each draw during a refresh asks for another frame, so the spin keeps going until
            // refreshing is cleared.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            ringPaint.setColor(colors[0]);
            // Without a refresh, the arc grows clockwise from the top: at half the threshold it
            // spans 180 degrees, and at or beyond the threshold it is a full circle.
            canvas.drawArc(ringRect, -90, 360 * progress, false, ringPaint);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
