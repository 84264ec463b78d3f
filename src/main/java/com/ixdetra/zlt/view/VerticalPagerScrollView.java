package com.ixdetra.zlt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that hands the touch over to its parent once it is scrolled to the top or bottom
 * and the user keeps dragging in that direction.
 */
public class VerticalPagerScrollView extends ScrollView {
    boolean atBottom = true;
    boolean atTop = true;
    float touchStartY = 0;
    boolean parentIntercept = true;
    int scrollRange = -1;
    private OnScrollChangedListener scrollListener = null;

    public VerticalPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalPagerScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = ev.getRawY();
            parentIntercept = true;
            // scrollRange is only filled in by the first onScrollChanged, so before any scroll a
            // new gesture never starts as atBottom. The 2 px margin counts a position within 2 px
            // of the end as the bottom.
            if (scrollRange > 0 && ((this.getScrollY() + this.getMeasuredHeight()) >= scrollRange - 2)) {
                atBottom = true;
            } else {
                atBottom = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // There is no else branch here, so once a move reaches the bottom, atBottom stays true
            // until the next ACTION_DOWN.
            if ((this.getChildAt(0).getMeasuredHeight()) <= (this.getScrollY() + this.getMeasuredHeight())) {
                atBottom = true;
            }

            if (this.getScrollY() == 0) {
                atTop = true;
            } else {
                atTop = false;
            }

            // After the gesture has been handed to the parent, every later move of the same
            // gesture returns false without reaching the ScrollView.
            if (!parentIntercept) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }

            if (atBottom) {
                // A positive delta means the finger moved up since the down event, which drags
                // past the bottom. More than 2 px hands the gesture over.
                float delta = touchStartY - ev.getRawY();
                if (delta > 2) {
                    parentIntercept = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            } else if (atTop) {
                float delta = touchStartY - ev.getRawY();
                if (delta < -2) {
                    parentIntercept = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        }
        // While parentIntercept is true, the parent is asked not to intercept and this view
        // scrolls.
        getParent().requestDisallowInterceptTouchEvent(parentIntercept);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The range is measured once, on the first scroll. Later changes in content height do not
        // update it.
        if (scrollRange < 0) {
            scrollRange = this.computeVerticalScrollRange();
        }
        if (null != scrollListener) {
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Set the scroll view listener.
     *
     * @param scrollListener The scroll view listener(If null, it will be ignored.)
     */
    public void setScrollViewListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Interface definition for a callback to be invoked when the scroll view scrolls.
     */
    public interface OnScrollChangedListener {

        /**
         * Called back when the scroll view scrolls.
         *
         * @param scrollView The scroll view who will be called.
         * @param l          Current horizontal scroll origin.
         * @param t          Current vertical scroll origin.
         * @param oldl       Previous horizontal scroll origin.
         * @param oldt       Previous vertical scroll origin.
         */
        void onScrollChanged2(VerticalPagerScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
