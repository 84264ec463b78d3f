package com.ixdetra.zlt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The tab strip above the product's web pages. While the page is scrolled to the bottom, drags
 * that start on the strip are swallowed, so they neither move the page nor the tabs; taps still
 * reach the tabs.
 */
public class ProductDetailLinearLayout extends LinearLayout {

    private boolean disableTouchMove;

    public ProductDetailLinearLayout(Context context) {
        super(context);
    }

    public ProductDetailLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableTouchMove(boolean disableTouchMove) {
        this.disableTouchMove = disableTouchMove;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disableTouchMove) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
