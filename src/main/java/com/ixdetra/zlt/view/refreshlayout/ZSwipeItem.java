/*
 * Drives the row's position through one ViewDragHelper: touches feed it, open and close ask it to
 * slide the surface, and computeScroll steps the slide each frame. Each move ends in
 * dispatchSwipeEvent, which derives Close, Middle or Open from the surface's offset and tells the
 * registered listeners. onLayout places both children again from the stored status, so an open row
 * stays open across layouts. Touch handling splits gestures between the list, a swipe of this row,
 * and a tap that is passed on to the nearest clickable parent.
 */
package com.ixdetra.zlt.view.refreshlayout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that swipes to reveal its actions. The last child is the surface (the row itself),
 * the first child holds the actions, which sit at the drag edge. Dragging the surface away from
 * that edge opens the row by the actions' width (or height); released past half way, or flung,
 * it opens, otherwise it closes. In PullOut mode the actions move in with the surface, in LayDown
 * mode they lie still beneath it.
 */
public class ZSwipeItem extends FrameLayout {

    /**
     * Close at an offset of 0, Open at an offset of at least dragDistance, and Middle anywhere
     * between.
     */
    private enum Status {
        Close, Middle, Open
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeStateListener> listeners = new ArrayList<SwipeStateListener>();
    private SwipeDirection dragEdge = SwipeDirection.Right;
    private SwipeMode showMode = SwipeMode.PullOut;
    private Status status = Status.Close;
    /**
     * How far the row opens: the actions' measured width for the left or right edge, or their
     * height for the top or bottom edge; it is set in each onLayout and is 0 before the first one.
     */
    private int dragDistance;
    private float downX;
    private float downY;
    /**
     * Whether the current gesture has turned into a swipe; while it is false, events also reach
     * FrameLayout's own handling as a possible tap.
     */
    private boolean moved;

    public ZSwipeItem(Context context) {
        this(context, null);
    }

    public ZSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setShowMode(SwipeMode showMode) {
        this.showMode = showMode;
        // The new layout places both children for the new mode.
        requestLayout();
    }

    public void setDragEdge(SwipeDirection dragEdge) {
        this.dragEdge = dragEdge;
        // The new layout places both children for the new edge and recomputes dragDistance along
        // the new axis.
        requestLayout();
    }

    public void addSwipeStateListener(SwipeStateListener listener) {
        listeners.add(listener);
    }

    /**
     * Opens a closed row and closes an open one, animated.
     */
    public void toggle() {
        if (status == Status.Open) {
            close(true);
        } else {
            open(true);
        }
    }

    /**
     * Only a fully open row counts; a row in the middle of a swipe returns false.
     */
    boolean isOpen() {
        return status == Status.Open;
    }

    void close(boolean smooth) {
        moveSurface(surfaceRect(false), smooth);
    }

    private void open(boolean smooth) {
        moveSurface(surfaceRect(true), smooth);
    }

    /**
     * A smooth move slides only the surface; the helper reports each step through
     * onViewPositionChanged, where PullOut mode carries the actions along and the status is worked
     * out. An instant move lays out both children itself and then updates the status. With fewer
     * than two children, nothing moves.
     */
    private void moveSurface(Rect target, boolean smooth) {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null || bottom == null) {
            return;
        }
        if (smooth) {
            dragHelper.smoothSlideViewTo(surface, target.left, target.top);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.layout(target.left, target.top, target.right, target.bottom);
            Rect bottomRect = bottomRect(target);
            bottom.layout(bottomRect.left, bottomRect.top, bottomRect.right, bottomRect.bottom);
            dispatchSwipeEvent();
        }
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private boolean isHorizontal() {
        return dragEdge == SwipeDirection.Left || dragEdge == SwipeDirection.Right;
    }

    /**
     * Where the surface stands when the row is open or closed.
     */
    private Rect surfaceRect(boolean open) {
        View surface = getSurfaceView();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Example with the right edge, no padding and actions 120 px wide: closed, the surface
        // starts at 0; open, it starts at -120, so the actions show on the right.
        if (open) {
            switch (dragEdge) {
                case Left:
                    left += dragDistance;
                    break;
                case Right:
                    left -= dragDistance;
                    break;
                case Top:
                    top += dragDistance;
                    break;
                case Bottom:
                    top -= dragDistance;
                    break;
            }
        }
        return new Rect(left, top, left + surface.getMeasuredWidth(), top + surface.getMeasuredHeight());
    }

    /**
     * Where the actions stand for a given surface position.
     */
    private Rect bottomRect(Rect surface) {
        View bottom = getBottomView();
        int width = bottom.getMeasuredWidth();
        int height = bottom.getMeasuredHeight();
        int left;
        int top;
        // PullOut places the actions flush against the surface's side that faces the drag edge:
        // with the right edge, 120 px actions and a surface W wide, they sit at W to W + 120 when
        // closed, outside the row, and at W - 120 to W when open.
        if (showMode == SwipeMode.PullOut) {
            left = dragEdge == SwipeDirection.Left ? surface.left - width
                    : dragEdge == SwipeDirection.Right ? surface.right : surface.left;
            top = dragEdge == SwipeDirection.Top ? surface.top - height
                    : dragEdge == SwipeDirection.Bottom ? surface.bottom : surface.top;
        } else {
            // LayDown pins the actions to the drag edge inside the padding, wherever the surface
            // is; for the left and top edges, that is the padding origin.
            left = dragEdge == SwipeDirection.Right ? getMeasuredWidth() - getPaddingRight() - width : getPaddingLeft();
            top = dragEdge == SwipeDirection.Bottom ? getMeasuredHeight() - getPaddingBottom() - height : getPaddingTop();
        }
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surfaceView = getSurfaceView();
        View bottomView = getBottomView();
        if (surfaceView == null || bottomView == null) {
            // With no actions or no surface, the row lays out as a plain FrameLayout.
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        // dragDistance must be set before surfaceRect runs, because surfaceRect uses it for the
        // open position.
        dragDistance = isHorizontal() ? bottomView.getMeasuredWidth() : bottomView.getMeasuredHeight();
        // Using the stored status keeps an open row open when the list lays it out again.
        Rect surface = surfaceRect(status == Status.Open);
        surfaceView.layout(surface.left, surface.top, surface.right, surface.bottom);
        Rect actions = bottomRect(surface);
        bottomView.layout(actions.left, actions.top, actions.right, actions.bottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getSurfaceView() == null || getBottomView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag across the swipe direction belongs to the list.
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // When a move runs more across the swipe axis than along it, the row lets it go so
                // the list can scroll.
                if (isHorizontal() ? dy > dx : dx > dy) {
                    return false;
                }
                break;
        }
        // Every event, including the down, goes to the helper, which needs the down to track the
        // gesture before it can capture a view.
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            moved = true;
            if (getParent() != null) {
                // Once a view is captured, the parent list is told not to take the gesture back.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getSurfaceView() == null || getBottomView() == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            moved = false;
        }
        // Each event reaches the helper first, and the helper moves the captured view.
        dragHelper.processTouchEvent(event);
        if (!moved && action == MotionEvent.ACTION_MOVE) {
            float distance = isHorizontal() ? Math.abs(event.getX() - downX) : Math.abs(event.getY() - downY);
            // A travel beyond the helper's slop along the swipe axis turns the touch into a swipe.
            if (distance > dragHelper.getTouchSlop()) {
                // Once it swipes, the touch is no longer a tap on the row.
                moved = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A copy marked ACTION_CANCEL ends FrameLayout's own handling, so the pressed
                // state clears and no click follows; the copy is recycled because it came from
                // obtain.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (!moved) {
            super.onTouchEvent(event);
            // A row that is not clickable itself passes the tap on through performRowClick.
            if (action == MotionEvent.ACTION_UP && !isClickable()) {
                performRowClick();
            }
        }
        // Returning true keeps the whole gesture coming to this row.
        return true;
    }

    /**
     * A tap on an item without a click listener of its own clicks the nearest clickable view
     * around it inside the list, such as the row that holds it.
     */
    private void performRowClick() {
        ViewParent parent = getParent();
        // The walk stops at the list, an AdapterView, or at the top of the view tree; if no
        // clickable view comes first, the tap does nothing.
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            View view = (View) parent;
            if (view.isClickable()) {
                view.performClick();
                return;
            }
            parent = view.getParent();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves the settling view one step, which triggers onViewPositionChanged; a new
        // frame is posted until the slide ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Works out the new status from the surface's position and tells the listeners.
     */
    private void dispatchSwipeEvent() {
        View surface = getSurfaceView();
        // Offsets are measured from the padding origin, where the closed surface stands.
        int xOffset = surface.getLeft() - getPaddingLeft();
        int yOffset = surface.getTop() - getPaddingTop();
        int offset = Math.abs(isHorizontal() ? xOffset : yOffset);
        // Example with a dragDistance of 120: an offset of 0 is Close, 60 is Middle, and 120 is
        // Open.
        Status newStatus = offset == 0 ? Status.Close : offset >= dragDistance ? Status.Open : Status.Middle;
        // The loop runs over a copy, so a listener may add or remove listeners during the
        // callback; the offset is reported on every call, but the status only when it changes.
        for (SwipeStateListener listener : new ArrayList<SwipeStateListener>(listeners)) {
            listener.onSwipeOffset(this, xOffset, yOffset);
        }
        if (newStatus == status) {
            return;
        }
        Status oldStatus = status;
        status = newStatus;
        for (SwipeStateListener listener : new ArrayList<SwipeStateListener>(listeners)) {
            if (newStatus == Status.Close) {
                listener.onSwipeClose(this);
            } else if (newStatus == Status.Open) {
                listener.onSwipeOpen(this);
            } else if (oldStatus == Status.Close) {
                listener.onSwipeStart(this);
            } else {
                listener.onSwipeEnd(this);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // The actions can be grabbed only in PullOut mode, where they move; in LayDown mode
            // they stay beneath the surface.
            return child == getSurfaceView() || (child == getBottomView() && showMode == SwipeMode.PullOut);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // The range is nonzero only along the swipe axis, so the helper treats only motion
            // along that axis as a drag.
            return isHorizontal() ? dragDistance : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isHorizontal() ? 0 : dragDistance;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (!isHorizontal()) {
                // Off the swipe axis, the view keeps its position.
                return child.getLeft();
            }
            Rect closed = surfaceRect(false);
            Rect open = surfaceRect(true);
            // For the actions, the bounds are the actions' own closed and open positions.
            if (child != getSurfaceView()) {
                closed = bottomRect(closed);
                open = bottomRect(open);
            }
            // Keeps the position between the closed and open lefts, whichever of the two is
            // smaller. Example with the right edge and 120 px actions: the bounds are 0 and -120,
            // so a wanted left of -200 becomes -120 and one of 30 becomes 0.
            return Math.max(Math.min(closed.left, open.left), Math.min(left, Math.max(closed.left, open.left)));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (isHorizontal()) {
                return child.getTop();
            }
            Rect closed = surfaceRect(false);
            Rect open = surfaceRect(true);
            if (child != getSurfaceView()) {
                closed = bottomRect(closed);
                open = bottomRect(open);
            }
            // The same clamp, applied along the vertical axis.
            return Math.max(Math.min(closed.top, open.top), Math.min(top, Math.max(closed.top, open.top)));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (showMode == SwipeMode.PullOut) {
                // The surface and the actions move together.
                View other = changedView == getSurfaceView() ? getBottomView() : getSurfaceView();
                ViewCompat.offsetLeftAndRight(other, dx);
                ViewCompat.offsetTopAndBottom(other, dy);
            }
            // The status is recomputed on each step, whether the finger or a settle moved the
            // view.
            dispatchSwipeEvent();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Listeners hear the release speeds before the row settles.
            for (SwipeStateListener listener : new ArrayList<SwipeStateListener>(listeners)) {
                listener.onSwipeMoved(ZSwipeItem.this, xvel, yvel);
            }
            // The speed towards opening: the surface moves away from the drag edge.
            float velocity = dragEdge == SwipeDirection.Left ? xvel : dragEdge == SwipeDirection.Right ? -xvel
                    : dragEdge == SwipeDirection.Top ? yvel : -yvel;
            View surface = getSurfaceView();
            int offset = Math.abs(isHorizontal() ? surface.getLeft() - getPaddingLeft() : surface.getTop() - getPaddingTop());
            float minVelocity = dragHelper.getMinVelocity();
            // A fling towards opening faster than the minimum opens the row, and a fling towards
            // closing closes it; otherwise the row opens if it is past half way. Example with a
            // dragDistance of 120 and a slow release: an offset of 70 gives 140 > 120 and opens,
            // while 50 closes.
            boolean open = velocity > minVelocity || (velocity >= -minVelocity && offset * 2 > dragDistance);
            Rect target = surfaceRect(open);
            if (releasedChild != surface) {
                // If the actions were dragged, their own target is used, and the surface follows
                // through onViewPositionChanged.
                target = bottomRect(target);
            }
            // The helper then slides the captured view to the target, and computeScroll steps the
            // slide.
            dragHelper.settleCapturedViewAt(target.left, target.top);
            invalidate();
        }
    }
}
