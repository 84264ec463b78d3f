/*
 * Touched dots are kept in order in selected, drawn from that list, and reported when the finger
 * lifts. A touch down wipes the previous pattern and error state, moves add dots near the finger,
 * and up or cancel builds the digit string for the listener.
 */
package com.ixdetra.zlt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine-dot pattern pad of the gesture lock screens. A finished pattern is handed on as the dot
 * indexes 0 to 8 in drawing order, for example "0124".
 */
public class GestureLockView extends View {

    public interface OnGestureListener {
        void onGestureComplete(String pattern);
    }

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF1AAD19;
    private static final int COLOR_ERROR = 0xFFE64340;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot indexes in touch order; addDotAt keeps each index at most once.
     */
    private final List<Integer> selected = new ArrayList<>();
    private OnGestureListener listener;
    /**
     * Set by setError and reset by clear on the next touch down.
     */
    private boolean error;
    private float touchX, touchY;
    /**
     * True while a finger is down; it enables the line from the last dot to the finger.
     */
    private boolean tracking;

    public GestureLockView(Context context) {
        super(context);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the drawn pattern in the error colour until the next touch.
     */
    public void setError(boolean error) {
        this.error = error;
        invalidate();
    }

    public void clear() {
        selected.clear();
        error = false;
        tracking = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square, as wide as it is allowed to be.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored, so the view is as tall as it is wide and the 3 by 3 grid
        // built from the width fits.
        setMeasuredDimension(size, size);
    }

    private float cell() {
        // With a width of 300 px, each cell is 100 px.
        return getWidth() / 3f;
    }

    private float centerX(int index) {
        // The column is index % 3 and the row is index / 3, so index 5 sits at column 2, row 1,
        // centred at (250, 150) for a 300 px width.
        return cell() * (index % 3) + cell() / 2;
    }

    private float centerY(int index) {
        return cell() * (index / 3) + cell() / 2;
    }

    private float radius() {
        // With 100 px cells the dot radius is about 16.7 px, and the touch reach in addDotAt is
        // about 33.3 px.
        return cell() / 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int active = error ? COLOR_ERROR : COLOR_SELECTED;
        paint.setStrokeWidth(radius() / 3);
        paint.setColor(active);
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), paint);
        }
        if (tracking && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected.contains(i) ? active : COLOR_NORMAL);
            canvas.drawCircle(centerX(i), centerY(i), radius(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clear();
                tracking = true;
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                // Any non-empty pattern is reported, even a single dot, and cancel reports just as
                // up does; no minimum length is checked here.
                if (!selected.isEmpty() && listener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int index : selected) {
                        pattern.append(index);
                    }
                    listener.onGestureComplete(pattern.toString());
                }
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the view keeps getting the move and up events.
        return true;
    }

    /**
     * Adds at most one dot per event: the lowest free index within reach. A dot the finger crosses
     * without an event landing inside its reach stays out of the pattern.
     */
    private void addDotAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            // A dot counts as touched within twice its drawn radius.
            if (!selected.contains(i) && Math.hypot(x - centerX(i), y - centerY(i)) <= radius() * 2) {
                selected.add(i);
                return;
            }
        }
    }
}
