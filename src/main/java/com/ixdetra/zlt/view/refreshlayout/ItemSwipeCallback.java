/*
 * Declares one callback that receives the ZSwipeItem involved in a swipe.
 */
package com.ixdetra.zlt.view.refreshlayout;

/**
 * item滑动事件回调
 */
public interface ItemSwipeCallback {

    void onSwipe(ZSwipeItem swipeItem);
}
