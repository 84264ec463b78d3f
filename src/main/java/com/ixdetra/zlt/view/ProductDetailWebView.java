package com.ixdetra.zlt.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * One web page of the product detail (travel, feature, fee, notice), whose loading bar can be
 * switched off. At the bottom of the product page the scroll view leaves upward drags to it; while
 * it can scroll back up it keeps the drag, and dragged down at its top, or sideways, it hands the
 * drag back to the scroll view or the pager around it.
 */
public class ProductDetailWebView extends ProgressWebView {

    private float lastX;
    private float lastY;

    public ProductDetailWebView(Context context) {
        super(context);
    }

    public void setIsShowProgressBar(boolean show) {
        showProgress = show;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // A page scrolled down keeps the drag, so that it scrolls back up before the
                // scroll view around it moves.
                if (parent != null && canScrollVertically(-1)) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                boolean sideways = Math.abs(dx) > Math.abs(dy);
                boolean downAtTop = dy > 0 && !canScrollVertically(-1);
                if (parent != null && (sideways || downAtTop)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }
}
