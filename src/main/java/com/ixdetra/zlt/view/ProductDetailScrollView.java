package com.ixdetra.zlt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * The outer scroll view of the product page. It reports its scroll changes, and once it is
 * scrolled to the bottom (the tab strip and the web pages fill it) it leaves upward drags to the
 * pages, which then scroll by themselves.
 */
public class ProductDetailScrollView extends ScrollView {

    private OnScrollListener onScrollListener;
    private boolean atBottom;
    private float downY;

    public ProductDetailScrollView(Context context) {
        super(context);
    }

    public ProductDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Recomputes and returns whether the view is scrolled to the end of its content.
     */
    public boolean updateAtBottom() {
        View child = getChildAt(0);
        atBottom = child != null && getScrollY() + getHeight() >= child.getMeasuredHeight();
        return atBottom;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                updateAtBottom();
                break;
            case MotionEvent.ACTION_MOVE:
                if (atBottom && ev.getY() < downY) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
